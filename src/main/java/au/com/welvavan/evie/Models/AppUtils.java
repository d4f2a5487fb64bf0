package au.com.welvavan.evie.Models;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import au.com.thinkbusinessevents.aiec2018.R;
import au.com.welvavan.evie.Core.PageContent;
import au.com.welvavan.evie.Core.host.PageHost;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.UUID;

/**
 * Static helpers for screen units, versions, preferences and the app's data directory.
 */
public class AppUtils {

    private static final String PREFERENCES = "evie";

    public static int dpToPx(int dp, Context context) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static boolean isJellyBeanOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    public static boolean isLollipopOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * Width and height of the screen in pixels.
     */
    public static int[] getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    /**
     * The app is configured when it has a build id and a server to ask.
     */
    public static boolean isConfigured(Context context) {
        return !TextUtils.isEmpty(context.getString(R.string.buildId)) && !TextUtils.isEmpty(ApiConfig.getBaseUrl());
    }

    /**
     * Project ids are 36-character GUIDs. Null is not valid.
     */
    public static boolean isValidProjectId(String id) {
        if (id == null || id.length() != 36) return false;
        try {
            UUID.fromString(id);
            return true;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    /**
     * Registration needs network access.
     */
    public static boolean canRegisterPush(Context context) {
        return context.checkCallingOrSelfPermission(Manifest.permission.INTERNET) == PackageManager.PERMISSION_GRANTED;
    }

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public static void setPreference(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).apply();
    }

    public static String getPreference(Context context, String key) {
        return getPreferences(context).getString(key, null);
    }

    public static void putIntPreference(Context context, String key, int value) {
        getPreferences(context).edit().putInt(key, value).apply();
    }

    public static int getIntPreference(Context context, String key, int defaultValue) {
        return getPreferences(context).getInt(key, defaultValue);
    }

    /**
     * The language the user chose, "" for English, or null when none was chosen yet.
     */
    public static String getLanguage(Context context) {
        return getPreference(context, LanguageSettings.KEY_LANGUAGE);
    }

    /**
     * A random id made on first use and kept, sent with every request.
     */
    public static String getDeviceId(Context context) {
        String id = getPreference(context, "KEY_DEVICE_ID");
        if (id == null) {
            id = UUID.randomUUID().toString();
            setPreference(context, "KEY_DEVICE_ID", id);
        }
        return id;
    }

    /**
     * The loaded project's event code.
     */
    public static String getProjectCode(Context context) {
        return ContentStore.getInstance(context).eventCode;
    }

    /**
     * Where the loaded project's bundle, layouts and files are kept.
     */
    public static File getDataDirectory(Context context) {
        File dir = new File(context.getFilesDir(), "project");
        dir.mkdirs();
        return dir;
    }

    public static File getFile(Context context, String name) {
        return new File(getDataDirectory(context), name);
    }

    /**
     * The address of the plugin at templateId, moduleId, with the plugin's query values.
     */
    public static String buildPluginUrl(Context context, PageHost host, int templateId, int moduleId, PageContent content) {
        StringBuilder url = new StringBuilder(ApiConfig.getBaseUrl()).append("plugins/").append(templateId).append('/').append(moduleId);
        url.append("?eventCode=").append(encode(ContentStore.getInstance(context).eventCode));
        for (Map.Entry<String, String> entry : content.additionalQueryString.entrySet())
            url.append('&').append(encode(entry.getKey())).append('=').append(encode(entry.getValue()));
        return url.toString();
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }
}
