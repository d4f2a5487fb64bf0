package au.com.welvavan.evie.Models;

/**
 * Address helpers.
 */
public class UrlUtils {

    /**
     * A web address written without a scheme, as in "www.example.com", gets "http://". Anything
     * else is returned as it is.
     */
    public static String absoluteUrl(String url) {
        if (url != null && url.toLowerCase().startsWith("www."))
            return "http://" + url;
        return url;
    }
}
