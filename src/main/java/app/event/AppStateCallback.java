/*
 * Re-registers the manager's network listener with NetworkMonitor each time the app comes to the
 * foreground; going to the background does nothing.
 */
package app.event;

import stats.util.ForegroundTracker;
import stats.util.NetworkMonitor;

class AppStateCallback implements ForegroundTracker.ForeBackListener{
    final EventDataManager manager;

    AppStateCallback(EventDataManager manager) {
        this.manager = manager;
    }

    @Override
    public void onForeground() {
        NetworkMonitor.getInstance().addListener(manager.networkListener);
    }

    @Override
    public void onBackground() {
    }
}
