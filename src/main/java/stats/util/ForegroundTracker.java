/*
 * Process-wide singleton that registers ActivityLifecycleListener on an Application and passes its
 * foreground and background transitions to the registered ForeBackListeners in registration order.
 * activityCount and visibleState are package-visible so the lifecycle listener can update them
 * directly, and transitions are only reported after registerLifecycle has run.
 */
package stats.util;

import android.app.Application;

import java.util.ArrayList;

import analytics2.EventLogger;

public class ForegroundTracker {
    private final ArrayList<ForeBackListener> listeners = new ArrayList<>();
    int activityCount = 0;
    int visibleState = 0;

    private ForegroundTracker() {

    }

    /**
     * The holder class defers creating the instance until getInstance first touches it.
     */
    static class InstanceHolder {
        static ForegroundTracker instance = new ForegroundTracker();
    }

    public static ForegroundTracker getInstance() {
        return InstanceHolder.instance;
    }

    public void registerLifecycle(Application app) {
        EventLogger.logDebug("ForeBackground [- firstInit -]");
        app.registerActivityLifecycleCallbacks(new ActivityLifecycleListener(this));
    }

    final void notifyForeToBackground() {
        EventLogger.logDebug("ForeBackground [foreToBackground] ");
        for (ForeBackListener listener : listeners) {
            listener.onBackground();
        }
    }

    final void notifyBackToForeground() {
        EventLogger.logDebug("ForeBackground [backToForeground] ");
        for (ForeBackListener listener : listeners) {
            listener.onForeground();
        }
    }

    public interface ForeBackListener {
        void onForeground();

        void onBackground();
    }

    public void addListener(ForeBackListener listener) {
        synchronized (listeners) {
            // Duplicates are ignored, so one listener is notified at most once per transition.
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }


    public void removeListener(ForeBackListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }
}
