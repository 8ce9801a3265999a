/*
 * Handles the rate reply by turning its "key:value" text lines into one "key:value;" string. That
 * string is saved under REQUEST_RATE, and EventDataUtils.lastRateRequestTime is stamped. A failed
 * request only logs, leaving the stored value and the time as they were.
 */
package analytics2;

import app.event.EventDataManager;

import com.zenratra.utils.http.HttpCallback;
import com.zenratra.utils.http.HttpRequest;
import com.zenratra.utils.http.HttpResponse;

import java.io.IOException;

final class RequestRateCallback implements HttpCallback {

    @Override
    public void onFailure(HttpRequest request, IOException e) {
        EventLogger.logDebug("EventDataUtils get requestRate is onFailure: " + e.getMessage());
    }

    @Override
    public void onResponse(HttpResponse response) {
        EventLogger.logDebug("EventDataUtils get requestRate is onSuccess!! ");
        try {
            StringBuffer stringBuffer = new StringBuffer();
            String str = new String(response.body, "utf-8");
            String[] lines = str.split("\n");

            for (String s : lines) {
                // Only the first two colon-separated parts are kept, e.g. "a:2\nb:5" gives
                // "a:2;b:5;". A line with no colon makes parts[1] throw, the catch logs it, and
                // nothing is stored or stamped.
                String[] parts = s.split(":");
                stringBuffer.append(parts[0]);
                stringBuffer.append(":");
                stringBuffer.append(parts[1]);
                stringBuffer.append(";");
            }

            EventDataManager.sharedPrefs.putString("REQUEST_RATE", stringBuffer.toString());
            EventDataUtils.lastRateRequestTime = System.currentTimeMillis();
        } catch (Exception e) {
            e.printStackTrace();
            EventLogger.logError("EventDataUtils getRequestRate is Exception error: " + e.getMessage());
        }

    }
}
