package au.com.welvavan.evie.Models;

/**
 * Addresses used by the content pages and dialogs. ApiConfig.setBaseUrl keeps them in step with
 * the server's base URL.
 */
public class AppContext {

    public static String baseUrl;
    public static String imageBaseUrl;

    static {
        // Touching ApiConfig runs its static setup, which fills the fields above.
        ApiConfig.getBaseUrl();
    }

    public static String notesEmailUrl() {
        return baseUrl + "email/notes";
    }

    public static String reportEmailUrl() {
        return baseUrl + "email/report";
    }

    public static String emailCodeUrl() {
        return baseUrl + "email/code";
    }

    public static String documentEmailUrl() {
        return baseUrl + "email/document";
    }
}
