/*
 * Static entry points that pass each call to the shared EventDataManager instance, so callers
 * never hold the manager themselves. init should come before the other calls. start and stop map
 * to the manager's resume and pause, and release also resets TimeHelper after the manager is
 * released.
 */
package analytics2;

import android.app.Application;

import app.event.EventDataManager;

import stats.callback.InitListener;
import stats.util.TimeHelper;

import java.util.Map;

public class EventDataSdk {

    public static void init(Application application, InitListener listener) {
        EventDataManager.getInstance().init(application, listener);
    }

    public static void stop() {
        EventDataManager.getInstance().onPause();
    }

    public static void start() {
        EventDataManager.getInstance().onResume();
    }

    public static void trackEvent(String eventName, Map<String, String> info) {
        EventDataManager.getInstance().trackEvent(eventName, info);
    }

    public static void setDebugMode(boolean debug) {
        EventDataManager.getInstance().setDebugMode(debug);
    }

    public static void release() {
        EventDataManager.getInstance().release();
        TimeHelper.reset();
    }
}
