package au.com.welvavan.evie.Models;

/**
 * A form control whose answer can be checked, read and cleared.
 */
public interface FeedbackInput {

    boolean hasData();

    void clearData();

    /**
     * The answer as text, or null for controls that give it another way.
     */
    String getData();
}
