package au.com.welvavan.evie.Models;

/**
 * The server's addresses. Every URL here, in AppContext and in ServerConfig derives from one base
 * URL, so setBaseUrl points the whole app at another server.
 */
public class ApiConfig {

    public static String baseUrl;
    public static String imageBaseUrl;
    public static String iconBaseUrl;
    public static String flagBaseUrl;
    // One %s, for the build id.
    public static String assetRootFormat;
    public static boolean pushEnabled = true;

    static {
        setBaseUrl("http://localhost:8765/");
    }

    /**
     * Sets the base URL, which must end in "/", and derives every other address from it.
     */
    public static void setBaseUrl(String url) {
        baseUrl = url;
        imageBaseUrl = url + "images/";
        iconBaseUrl = url + "icons/";
        flagBaseUrl = url + "flags/";
        assetRootFormat = url + "assets/%s/";
        AppContext.baseUrl = url;
        AppContext.imageBaseUrl = imageBaseUrl;
        ServerConfig.imageUrl = url + "images/%s/";
    }

    public static String getBaseUrl() {
        return baseUrl;
    }

    public static String getBuildSettingsUrl() {
        return baseUrl + "buildsettings";
    }

    public static String getProjectUrl() {
        return baseUrl + "project";
    }

    /**
     * Where a project's layouts and assets are fetched from, ending in "/".
     */
    public static String getFilesUrl(String projectId) {
        return baseUrl + "files/" + projectId + "/";
    }
}
