package au.com.welvavan.evie.Models.screens;

/**
 * One tappable element of a portal screen. type: 1 project id, 2 push screen value, 3 enter code,
 * 4 QR, 5 all apps, 6 back, 7 coming soon. asset is an image file from the build's asset root,
 * or "" for a plain button with label.
 */
public class ScreenAction {

    public int type;
    public String value;
    public String asset;
    public String label;
}
