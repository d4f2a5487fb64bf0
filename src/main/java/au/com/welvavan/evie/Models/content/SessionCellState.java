package au.com.welvavan.evie.Models.content;

/**
 * What the user has done with a session: scanned into it, and selected it for their schedule.
 */
public class SessionCellState {

    public boolean scanned;
    public boolean selected;
}
