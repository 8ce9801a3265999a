/*
 * Feeds foreground changes into TimeHelper's background clock: going to background records the
 * start second, and returning folds the elapsed interval into the total before clearing the start.
 */
package stats.util;

import analytics2.EventLogger;

final class ForeBackTimeListener implements ForegroundTracker.ForeBackListener {

    @Override
    public void onForeground() {
        TimeHelper.backgroundTotal = TimeHelper.getBackgroundTime();
        TimeHelper.backgroundStart = 0;
    }

    @Override
    public void onBackground() {
        TimeHelper.backgroundStart = TimeHelper.getElapsedSeconds();
        EventLogger.logDebug("TimeHelper_toBackTime: " + TimeHelper.backgroundStart);
    }

}
