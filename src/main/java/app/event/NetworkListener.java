/*
 * Reacts when NetworkMonitor reports the network available: it refreshes the rate request, then
 * resends stored events if the server time is known, or starts the time sync if it is not.
 */
package app.event;

import analytics2.EventDataUtils;
import analytics2.EventLogger;
import stats.callback.ActionListener;
import stats.util.TimeHelper;

class NetworkListener implements ActionListener {
    final EventDataManager manager;

    NetworkListener(EventDataManager manager) {
        this.manager = manager;
    }

    @Override
    public void onComplete() {
        EventLogger.logDebug("[EventDataManager] => NetWorkStateListener onAvailable:  ");
        EventDataUtils.requestRate();
        //表明初始化成功
        if (TimeHelper.getServerTime() > 0) {
            manager.flushCachedEvents();
        } else {
            manager.startInit();
        }
    }

    @Override
    public void onError() {
        EventLogger.logDebug("[EventDataManager] => NetWorkStateListener onUnavailable:  ");
    }
}
