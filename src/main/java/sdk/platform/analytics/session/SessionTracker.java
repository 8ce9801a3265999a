/*
 * Maps lifecycle calls onto DurationStore. begin does nothing while a session runs, so start,
 * onCreate and onResume may all call it. resume and pause bracket one foreground span, and end
 * clears every total on exit.
 */
package sdk.platform.analytics.session;

import android.content.Context;

import analytics.Analytics;
import sdk.platform.analytics.storage.DurationStore;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Session and active-time accounting from the activity's lifecycle. A session runs from start()
 * or the first onCreate until onExit; each foreground span (onResume to onPause or onExit) is
 * reported as an active-time event (seconds, day) once setActiveTime(true) has been called.
 */
public class SessionTracker {
    private static boolean activeTime;

    public static void start() {
        DurationStore.begin();
    }

    public static void onCreate(Context activity) {
        DurationStore.begin();
    }

    public static void onResume(Context activity) {
        // begin comes first so that a resume with no earlier onCreate still opens a session.
        DurationStore.begin();
        DurationStore.resume();
    }

    public static void onPause(Context activity) {
        report(DurationStore.pause());
    }

    public static void onExit(Context activity) {
        // The open span is closed and reported before end, which zeroes resumedAt and would
        // otherwise lose it.
        report(DurationStore.pause());
        DurationStore.end();
    }

    public static void setActiveTime(boolean enabled) {
        activeTime = enabled;
    }

    private static void report(long seconds) {
        // Skips the -1 that pause returns when no span was open, as in onExit right after onPause.
        // Seconds are truncated, so a span of 900 ms reports 0.
        if (activeTime && seconds >= 0) {
            Analytics.trackActiveTimeEvent(seconds, new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()));
        }
    }
}
