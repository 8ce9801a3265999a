/*
 * Keeps session time in seconds from a launch point: launchTime is the wall-clock second at
 * launch, later shifted by the server offset, and launchElapsed is the SystemClock elapsed second
 * at that moment. syncServerTime starts the session, requests server time through SyncTimeCallback
 * and registers ForeBackTimeListener once, so background intervals are left out of play time.
 * reset clears all of this so the next sync starts with a new session id.
 */
package stats.util;

import android.os.SystemClock;

import java.util.Objects;
import java.util.UUID;

import analytics2.EventDataUtils;
import analytics2.EventLogger;
import app.event.EventDataManager;
import stats.callback.ResultListener;
import stats.keys.ParamKey;

public class TimeHelper {

    static long serverTime = 0;
    public static long launchTime = 0;
    private static String sessionId = "";
    public static long launchElapsed = 0;
    public static long backgroundTotal = 0;
    static long backgroundStart = 0;
    static long serverOffset = 0;
    private static ForegroundTracker.ForeBackListener listener;

    public static void saveFirstStart(long currentTime) {
        EventDataManager.sharedPrefs.putString(ParamKey.FIRST_START_TIME.getName(), String.valueOf(currentTime));
        // The _checked flag is true only if server time was already synced; getFirstStartTime
        // returns null while it is false.
        EventDataManager.sharedPrefs.putBoolean(ParamKey.FIRST_START_TIME.getName() + "_checked", getServerTime() > 0);
    }

    public static String getSessionId() {
        return sessionId;
    }

    public static long getBackgroundTime() {
        // A positive backgroundStart means the app is in the background; folding in the interval
        // and moving the start to now keeps repeated calls from counting it twice, e.g. a start of
        // 100 and a current time of 130 add 30 and the start becomes 130.
        if (backgroundStart > 0) {
            long currentTime = getElapsedSeconds();
            EventLogger.logDebug("TimeHelper_[getBackgroundTime] currentTime: " + currentTime);
            backgroundTotal += currentTime - backgroundStart;
            backgroundStart = currentTime;
        }
        EventLogger.logDebug("TimeHelper_[getBackgroundTime] totalBackgroundTime: " + backgroundTotal);
        return backgroundTotal;
    }

    public static long getEventTime() {
        // Example: a launchTime of 1000, a launchElapsed of 50 and a current elapsed time of 80
        // give an event time of 1030.
        long eventTime = launchTime + (getElapsedSeconds() - launchElapsed);
        EventLogger.logDebug("TimeHelper_ServerTime: " + serverTime + "_eventTime: " + eventTime);
        return eventTime;
    }

    public static String getFirstStartTime() {
        if (EventDataManager.sharedPrefs.getBoolean(ParamKey.FIRST_START_TIME.getName() + "_checked", false)) {
            return EventDataManager.sharedPrefs.getString(ParamKey.FIRST_START_TIME.getName());
        }

        return null;
    }

    public static long getPlayTime() {
        long current = getElapsedSeconds();
        // Example: a launchElapsed of 50, a current time of 200 and 30 seconds of background give
        // 120 seconds of play.
        long time = current - launchElapsed - getBackgroundTime();
        EventLogger.logDebug("TimeHelper_playTime: " + time);

        // A negative result or no recorded launch restarts the clock at the current time with no
        // background time and reports 0.
        if (time < 0 || launchElapsed <= 0) {
            EventLogger.logDebug("TimeHelper_mLunchSystemTime: " + launchElapsed);
            launchElapsed = current;
            backgroundTotal = 0;
            time = 0;
        }

        return time;
    }

    public static long getServerTime() {
        EventLogger.logDebug("TimeHelper_ServerTime: " + serverTime);
        return serverTime;
    }

    public static long getElapsedSeconds() {
        long elapsed = SystemClock.elapsedRealtime() / 1000;
        EventLogger.logDebug("TimeHelper_ElapsedRealtime: " + elapsed);
        return elapsed;
    }

    public static long getServerOffset() {
        EventLogger.logDebug("TimeHelper_offset: " + serverOffset);
        return serverOffset;
    }

    public static void syncServerTime(ResultListener callback) {
        fetchServerTime(callback);
        if (null == listener) {
            listener = new ForeBackTimeListener();
            ForegroundTracker.getInstance().addListener(listener);
        }
    }

    static void fetchServerTime(ResultListener callback) {
        // Once server time is known, the call returns at once and the callback is not invoked.
        if (serverTime > 0) {
            return;
        }

        // The launch point and session id are set only on the first fetch of a session, so retries
        // after a failure keep them.
        if (launchTime <= 0) {
            launchTime = System.currentTimeMillis() / 1000;
            launchElapsed = getElapsedSeconds();
            sessionId = UUID.randomUUID().toString();
        }

        if (!NetworkMonitor.getInstance().isAvailable()) {
            EventLogger.logError("TimeHelper_syscServerTime error: Network is unable!");
            if (null != callback) {
                callback.onFail(404, "Network is unable!");
            }
            return;
        }

        EventLogger.logDebug("TimeHelper_start syscServerTime");
        EventDataUtils.requestServerTime(new SyncTimeCallback(callback));
    }

    public static void reset() {
        ForegroundTracker.getInstance().removeListener(listener);
        EventLogger.logDebug("[exitApp] hashcode= " + Objects.hashCode(listener));

        listener = null;
        serverTime = 0;
        launchTime = 0;
        sessionId = "";
        launchElapsed = 0;
        backgroundTotal = 0;
        backgroundStart = 0;
        serverOffset = 0;
    }
}
