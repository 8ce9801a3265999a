/*
 * Receives the server time reply and gives the listener either the body with every non-digit
 * removed or a failure code with a message.
 */
package analytics2;

import android.text.TextUtils;

import stats.callback.ResultListener;

import com.zenratra.utils.http.HttpCallback;
import com.zenratra.utils.http.HttpRequest;
import com.zenratra.utils.http.HttpResponse;

import java.io.IOException;

final class ServerTimeCallback implements HttpCallback {

    final ResultListener listener;

    ServerTimeCallback(ResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void onFailure(HttpRequest request, IOException e) {
        // Only logs, so a listener gets no call when the request itself fails.
        EventLogger.logDebug( "EventDataUtils getTime is get onFailure!");
    }

    @Override
    public void onResponse(HttpResponse response) {
        EventLogger.logDebug("EventDataUtils getTime is get onResponse onSuccess!");
        try {
            String serverTime = new String(response.body, "utf-8");
            // Example: a body "t=12,345" reaches onSuccess as "12345". An empty body gives code
            // 401, and an exception while decoding or in onSuccess gives 402.
            if(!TextUtils.isEmpty(serverTime)){
                String regEx = "[^\\d]+";
                serverTime = serverTime.replaceAll(regEx,"");
                EventLogger.logDebug( "EventDataUtils TimeZone return time: "+serverTime);
                if (listener != null) listener.onSuccess(serverTime);
            }else {
                if (listener != null) listener.onFail(401, "getTime cfg data is empty!!!");
            }
        } catch (Exception e) {
            if (listener != null) listener.onFail(402, e.getLocalizedMessage());
        }
    }
}
