package au.com.welvavan.evie.SharedUI.HelpScreens;

/**
 * A view the help screens can tint with the project's second colour.
 */
public interface SecondaryColorable {

    void setSecondaryColor(int colour);
}
