/*
 * Keeps its state in static fields, where zero means "not set": sessionStart and resumedAt are
 * start times in milliseconds, and activeMs is the sum of the finished foreground spans.
 */
package sdk.platform.analytics.storage;

/**
 * The running session's durations: since it began, and in the foreground (the finished spans
 * plus the one under way). SessionTracker marks the moments; the getters answer in seconds.
 */
public class DurationStore {
    private static long sessionStart;
    private static long activeMs;
    private static long resumedAt;

    public static long getSessionDuration() {
        // Zero before begin or after end.
        return sessionStart == 0 ? 0 : (System.currentTimeMillis() - sessionStart) / 1000;
    }

    public static long getActiveDuration() {
        // Example: 70000 ms of finished spans plus a span resumed 5500 ms ago gives (70000 + 5500)
        // / 1000 = 75 seconds.
        return (activeMs + (resumedAt == 0 ? 0 : System.currentTimeMillis() - resumedAt)) / 1000;
    }

    /** Begins a session unless one is running. */
    public static synchronized void begin() {
        // activeMs is reset only when a new session starts, so the repeated begin calls from
        // onCreate and onResume leave running totals alone.
        if (sessionStart == 0) {
            sessionStart = System.currentTimeMillis();
            activeMs = 0;
        }
    }

    /** Ends the session. */
    public static synchronized void end() {
        sessionStart = 0;
        activeMs = 0;
        resumedAt = 0;
    }

    /** A foreground span begins. */
    public static synchronized void resume() {
        resumedAt = System.currentTimeMillis();
    }

    /** The foreground span ends; returns its length in seconds, -1 when none was under way. */
    public static synchronized long pause() {
        if (resumedAt == 0) {
            return -1;
        }
        long span = System.currentTimeMillis() - resumedAt;
        activeMs += span;
        resumedAt = 0;
        // The span is added to activeMs in full milliseconds but returned truncated to seconds:
        // 1999 ms adds 1999 and returns 1.
        return span / 1000;
    }
}
