/*
 * Handles the result of one event post, holding the record and the number of attempts made before
 * it.
 */
package app.event;

import java.io.IOException;

import com.zenratra.utils.http.HttpRequest;
import com.zenratra.utils.http.HttpCallback;
import com.zenratra.utils.http.HttpResponse;
import analytics2.EventLogger;
import app.event.db.DBManager;
import app.event.db.EventRecord;

class SendCallback implements HttpCallback {
    final EventDataManager manager;
    final int retryCount;
    final EventRecord record;

    SendCallback(EventDataManager manager, int retryCount, EventRecord record) {
        this.manager = manager;
        this.retryCount = retryCount;
        this.record = record;
    }

    @Override
    public void onFailure(HttpRequest call, IOException ex) {
        EventLogger.logDebug("[EventDataManager] => HttpUtils sen  post is onFailure: " + ex.getMessage());

        // Retry counts of 0 and 1 trigger another post, so at most three posts are made: a failure
        // at 0 resends with 1, a failure at 1 resends with 2, and a failure at 2 stores the record
        // and starts the resend timer.
        if (retryCount <= 1) {
            record.eventValues.put("send_type", "1");
            manager.sendEvent(record, retryCount + 1);
        } else {
            DBManager.insertEvent(record.eventValues, record.session, record.isChecked());
            manager.startCycleSendTimer();
        }
    }

    @Override
    public void onResponse(HttpResponse response) {
        EventLogger.logDebug("[EventDataManager] => HttpUtils sen  post is success!responseCode:  " + response.code);
    }
}
