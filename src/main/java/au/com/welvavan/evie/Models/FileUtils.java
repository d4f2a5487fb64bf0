package au.com.welvavan.evie.Models;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.File;

/**
 * Small helpers for addresses, installed apps and the cache directory.
 */
public class FileUtils {

    /**
     * Trims the address and encodes the spaces in it, which file names from the content often
     * have.
     */
    public static String normalizeUrl(String url) {
        return url == null ? null : url.trim().replace(" ", "%20");
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static File getCacheDir(Context context) {
        return context.getCacheDir();
    }
}
