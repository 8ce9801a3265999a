package app.event;

import java.util.TimerTask;

import analytics2.EventLogger;
import app.event.db.DBManager;

class CycleSendTask extends TimerTask {
    final EventDataManager manager;

    CycleSendTask(EventDataManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        // The timer cancels itself once nothing is left unsent. Otherwise it resends the stored
        // events each period. The count is read under the manager's lock, so an event stored
        // meanwhile either is counted here or starts a new timer after this one stops.
        synchronized (manager) {
            if (DBManager.getUnsentCount() <= 0) {
                manager.stopCycleSendTimer();
            } else {
                EventLogger.logDebug("[EventDataManager] => startCycleSendFailedTimer");
                // 周期发送任务
                manager.flushCachedEvents();
            }
        }
    }
}
