package au.com.welvavan.evie.Models;

/**
 * Addresses of the interactive session service. imageUrl holds one %s, for the project code.
 */
public class ServerConfig {

    public static String imageUrl;

    static {
        ApiConfig.getBaseUrl();
    }

    public static String interactiveUrl(String action) {
        return ApiConfig.getBaseUrl() + "interactive/" + action;
    }
}
