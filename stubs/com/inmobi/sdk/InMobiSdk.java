/*
 * Stand-in for the InMobi SDK facade: AdPlatform loads this class by name to detect InMobi;
 * getVersion gives the version NGAdsAgent checks; init with an account id reports success on the
 * main looper, after which ads load.
 */
package com.inmobi.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.json.JSONObject;

public class InMobiSdk {

    private static volatile boolean initialized;

    public static String getVersion() {
        return "9.0.7";
    }

    /** consent holds the GDPR consent the app passes; the stand-in serves the same ads either way. */
    public static void init(Context context, final String accountId, JSONObject consent, final SdkInitializationListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            Error error = null;
            if (TextUtils.isEmpty(accountId)) {
                error = new Error("no account id");
            } else {
                initialized = true;
            }
            if (listener != null) {
                listener.onInitializationComplete(error);
            }
        });
    }

    public static boolean isSDKInitialized() {
        return initialized;
    }
}
