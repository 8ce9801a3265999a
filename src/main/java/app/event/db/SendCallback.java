/*
 * Finishes one upload started by DBManager.sendUnsentEvents and holds the ids of the rows in that
 * post.
 */
package app.event.db;

import analytics2.EventLogger;

import com.zenratra.utils.http.HttpCallback;
import com.zenratra.utils.http.HttpRequest;
import com.zenratra.utils.http.HttpResponse;

import java.io.IOException;

final class SendCallback implements HttpCallback {
	final StringBuffer ids;
	SendCallback(StringBuffer ids){
		this.ids = ids;
	}
	@Override
	public void onFailure(HttpRequest request, IOException e) {
		EventLogger.logDebug("DBManager => HttpUtils sen  post is onFailure: "+e.getMessage());
		DBManager.sending = false;
	}

	@Override
	public void onResponse(HttpResponse response) {
		int responseCode = response.code;
		// Any response, whatever its code, deletes the posted rows; on failure they stay queued
		// and only the sending flag is cleared.
		DBManager.deleteEvents(ids.toString());
		EventLogger.logDebug("DBManager => HttpUtils sen  post is success!"
				+"responseCode:  "+responseCode);
		// Cleared before the next send, since sendUnsentEvents returns at once while the flag is
		// set.
		DBManager.sending = false;
		DBManager.sendUnsentEvents();
	}

}
