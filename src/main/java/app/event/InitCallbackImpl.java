/*
 * Receives the result of the server-time sync started by startInit. Either outcome clears the
 * manager's initializing flag so that a later startInit may retry, and the result is passed to the
 * InitListener when one is registered.
 */
package app.event;

import analytics2.EventLogger;
import stats.callback.ResultListener;

class InitCallbackImpl implements ResultListener {
    final EventDataManager manager;

    InitCallbackImpl(EventDataManager manager) {
        this.manager = manager;
    }

    @Override
    public void onFail(int errorCode, String errorDesc) {
        manager.initializing = false;
        EventLogger.logDebug("[EventDataManager]_SDK init fail: " + errorCode+"; msg: "+errorDesc);
        if (EventDataManager.initListener != null) {
            EventDataManager.initListener.onInitFailed(errorCode, errorDesc);
        }
    }

    @Override
    public void onSuccess(String s) {
        manager.initializing = false;
        EventLogger.logDebug("[EventDataManager]_SDK init success");
        if (EventDataManager.initListener != null) {
            EventDataManager.initListener.onInitSuccess();
        }
        // Events stored before the sync finished are resent now.
        manager.flushCachedEvents();
    }
}
