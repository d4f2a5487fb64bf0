/*
 * Writes app messages to the Android log under one tag at debug, info, warning or error level.
 * Info, warning and error each have two method names that behave the same.
 */
package au.com.welvavan.evie.Models;

import android.util.Log;

/**
 * App log. Messages may be null, as they often come from Exception.getMessage().
 */
public class Logger {

    /**
     * One tag for every level, so filtering logcat by it shows everything logged through this
     * class.
     */
    private static final String TAG = "Evie";

    /**
     * Each public method passes its message through here, so a null still logs as "(no message)".
     */
    private static String text(String message) {
        return message == null ? "(no message)" : message;
    }

    public static void debug(String message) {
        Log.d(TAG, text(message));
    }

    public static void log(String message) {
        Log.i(TAG, text(message));
    }

    public static void info(String message) {
        log(message);
    }

    public static void logWarning(String message) {
        Log.w(TAG, text(message));
    }

    public static void warn(String message) {
        logWarning(message);
    }

    public static void logError(String message) {
        Log.e(TAG, text(message));
    }

    public static void error(String message) {
        logError(message);
    }
}
