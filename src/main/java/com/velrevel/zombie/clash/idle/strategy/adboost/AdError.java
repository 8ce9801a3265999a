/*
 * Fixed set of ad failure reasons, each carrying a readable message that the ad classes pass to
 * their listeners.
 */
package com.velrevel.zombie.clash.idle.strategy.adboost;

import android.text.TextUtils;

public class AdError {

	public static final AdError NETWORK_ERROR = new AdError("Network Error");
	public static final AdError NO_FILL = new AdError("No Fill");
	public static final AdError INTERNAL_ERROR = new AdError("Internal Error");

	private final String errorMessage;

	private AdError(String errorMessage) {

		// The constructor is private, so only the three constants exist; a null or empty message
		// becomes "unknown error".
		this.errorMessage = TextUtils.isEmpty(errorMessage) ? "unknown error" : errorMessage;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

}
