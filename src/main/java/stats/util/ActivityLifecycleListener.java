/*
 * Counts the activities that are started but not yet stopped on the shared ForegroundTracker,
 * turning the first start into a foreground notification and the last stop into a background
 * notification; every activity creation also calls EventDataManager's startInit.
 */
package stats.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import analytics2.EventLogger;
import app.event.EventDataManager;

class ActivityLifecycleListener implements Application.ActivityLifecycleCallbacks {

    final ForegroundTracker tracker;

    ActivityLifecycleListener(ForegroundTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        EventDataManager.getInstance().startInit();
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The count rises on start and falls on stop, so two activities A and B give 1 (foreground
        // fires), 2, 1, 0 (background fires); visibleState is 1 for the first start, 2 for later
        // ones, and 0 once none are started.
        tracker.activityCount++;
        if (1 == tracker.activityCount) {
            tracker.visibleState = 1;
            tracker.notifyBackToForeground();
        } else {
            tracker.visibleState = 2;
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        EventLogger.logDebug("ForeBackground - onActivityResumed:");
    }

    @Override
    public void onActivityPaused(Activity activity) {
        EventLogger.logDebug("ForeBackground - onActivityPaused:");
    }

    @Override
    public void onActivityStopped(Activity activity) {
        tracker.activityCount--;
        if (0 == tracker.activityCount) {
            tracker.visibleState = 0;
            tracker.notifyForeToBackground();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        // 保存activity实例的回调,暂时未用到
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // activity销毁的回调,暂时未用到
    }
}
