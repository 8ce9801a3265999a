/*
 * Applies a server-time reply to TimeHelper's clocks, records a first-start time if none is
 * confirmed, then forwards the result or failure to the optional delegate.
 */
package stats.util;

import android.text.TextUtils;

import analytics2.EventDataUtils;
import analytics2.EventLogger;
import stats.callback.ResultListener;

final class SyncTimeCallback implements ResultListener {

    final ResultListener delegate;

    SyncTimeCallback(ResultListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onSuccess(String result) {
        TimeHelper.serverTime = EventDataUtils.dateToStamp(result) / 1000;
        // The offset uses the uncorrected event time: an event time of 1030 and a server time of
        // 1100 give an offset of 70, and launchTime rises by 70 so event times now track the
        // server.
        TimeHelper.serverOffset = TimeHelper.serverTime - TimeHelper.getEventTime();
        TimeHelper.launchTime += TimeHelper.serverOffset;

        EventLogger.logDebug("TimeHelper_ServerTime: " + TimeHelper.serverTime + "_mLunchTime: " + TimeHelper.launchTime);
        // This runs after serverTime is set, so saveFirstStart marks the saved value as checked.
        if (TextUtils.isEmpty(TimeHelper.getFirstStartTime())) {
            TimeHelper.saveFirstStart(TimeHelper.getEventTime());
        }

        if (null != delegate) {
            delegate.onSuccess(result);
        }
    }

    @Override
    public void onFail(int statusCode, String errorMessage) {
        if (null != delegate) {
            delegate.onFail(statusCode, errorMessage);
        }
    }
}
