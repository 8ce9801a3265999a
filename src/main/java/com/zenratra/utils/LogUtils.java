/*
 * Thin static wrappers on android.util.Log under one tag. A static flag, off by default, gates
 * debug output, and trace and logEvent format their lines through log.
 */
package com.zenratra.utils;

import android.util.Log;

/**
 * The one logger of the library: android.util.Log behind a debug switch. Errors are always
 * logged; debug lines only when debug is on.
 */
public class LogUtils {
    public static final String TAG = "zenratra";
    private static boolean debug = false;

    public static boolean isDebug() {
        return debug;
    }

    public static void setDebug(boolean on) {
        debug = on;
    }

    public static void log(String msg) {
        if (debug) {
            // String.valueOf turns a null message into "null" before it reaches Log.
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void logException(Throwable e) {
        Log.e(TAG, String.valueOf(e), e);
    }

    public static void logError(String msg, Throwable e) {
        Log.e(TAG, String.valueOf(msg), e);
    }

    /**
     * A call trace: tag, sub-tag, object (may be null) and message.
     */
    public static void trace(String tag, String sub, String obj, String msg) {
        // For example, trace("Ad", "load", null, "ok") logs "Ad [load] ok"; a null obj drops out
        // together with its space.
        log(tag + " [" + sub + "] " + (obj == null ? "" : obj + " ") + msg);
    }

    /**
     * An ad event: tag, action, ad name, ad type and page (each may be null), message.
     */
    public static void logEvent(String tag, String action, String adName, String adType, String page,
                                String msg) {
        // Null fields appear as the text "null" through string concatenation.
        log(tag + " [" + action + "] name=" + adName + " type=" + adType + " page=" + page + " " + msg);
    }
}
