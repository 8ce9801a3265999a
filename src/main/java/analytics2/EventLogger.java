/*
 * Writes Android log lines only once enabled, labelling each with the calling method, file and
 * line taken from a fresh stack trace. Each log method stores the caller in shared static fields
 * and then formats from them, so both steps must run inside one synchronized call.
 */
package analytics2;

import android.util.Log;

/**
 * Every log call returns immediately until setEnabled(true). The log tag is the caller's file
 * name. The log methods are synchronized, so a thread's line carries its own caller.
 */
public class EventLogger {
    static boolean enabled = false;
    static String callerFile;
    static String callerMethod;
    static int callerLine;

    public static boolean isEnabled() {
        return enabled;
    }

    public static synchronized void logError(String message) {
        if (!isEnabled()) {
            return;
        }
        captureCaller(new Throwable().getStackTrace());
        Log.e(callerFile, formatMessage(message));
    }

    public static synchronized void logWarn(String message) {
        if (!isEnabled()) {
            return;
        }

        captureCaller(new Throwable().getStackTrace());
        Log.w(callerFile, formatMessage(message));
    }

    /**
     * Reads the fields that captureCaller just set, so it names the right caller only when run
     * after it under the same lock.
     */
    private static String formatMessage(String message) {
        return new StringBuffer().append("YFDataSDK_1111_").append(callerMethod)
                .append("(").append(callerFile).append(":").append(callerLine)
                .append(")==>:").append(message).toString();
    }

    public static void setEnabled(boolean enabled) {
        EventLogger.enabled = enabled;
    }

    private static void captureCaller(StackTraceElement[] stackTrace) {
        // Index 0 is the log method that built the Throwable, so index 1 is its caller. This only
        // holds when captureCaller is called straight from logError, logWarn or logDebug.
        callerFile = stackTrace[1].getFileName();
        callerMethod = stackTrace[1].getMethodName();
        callerLine = stackTrace[1].getLineNumber();
    }

    public static synchronized void logDebug(String message) {
        if (!isEnabled()) {
            return;
        }

        captureCaller(new Throwable().getStackTrace());
        Log.d(callerFile, formatMessage(message));
    }
}
