package au.com.welvavan.evie.Models;

/**
 * Whether the in-app map (Views.HereMaps) can be used.
 */
public class MapAvailability {

    /**
     * The in-app map needs nothing outside the app, so it is always available.
     */
    public static boolean isAvailable() {
        return true;
    }
}
