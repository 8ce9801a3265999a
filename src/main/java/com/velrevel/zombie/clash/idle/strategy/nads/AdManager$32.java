package com.velrevel.zombie.clash.idle.strategy.nads;

import android.text.TextUtils;

import com.zenratra.utils.http.HttpCallback;
import com.zenratra.utils.http.HttpRequest;
import com.zenratra.utils.http.HttpResponse;
import com.zenratra.utils.LogUtils;
import com.velrevel.zombie.clash.idle.strategy.nads.listener.TimeCallBack;

import java.io.IOException;

/**
 * Time request callback. Code 401 means an empty body, and 402 means a decode or other exception.
 */
class AdManager$32 implements HttpCallback {
	final AdManager adManager;
	final TimeCallBack val$callback;

	AdManager$32(AdManager adManager, TimeCallBack callBack) {
		this.adManager = adManager;
		this.val$callback = callBack;
	}

	/**
	 * A network failure calls neither onSuccess nor onFail.
	 */
	public void onFailure(HttpRequest call, IOException e) {
	}

	public void onResponse(HttpResponse response) {
		try {
			String text = new String(response.body, "utf-8");
			if (!TextUtils.isEmpty(text)) {
				// keep only the digits of the returned time
				text = new String(text.replaceAll("[^\\d]+", ""));
				if (LogUtils.isDebug()) {
					LogUtils.log("TimeZone return time: " + text);
				}
				if (this.val$callback != null) {
					this.val$callback.onSuccess(text);
				}
			} else if (this.val$callback != null) {
				this.val$callback.onFail(401, "getTime cfg data is empty!!!");
			}
		} catch (Exception e) {
			if (this.val$callback != null) {
				this.val$callback.onFail(402, e.getLocalizedMessage());
			}
		}
	}
}
