/*
 * Stand-in for the Smaato SDK facade (obfuscated names: a(...) initialises with a publisher id,
 * j() gives the version). AdPlatform loads this class by name to detect Smaato. Ads and bids are
 * served only after init with a publisher id; the user's age, when set, goes with each bid request.
 */
package com.smaato.sdk.core;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class SmaatoSdk {

    private static volatile String publisherId;
    private static volatile boolean loggingEnabled;
    private static volatile Integer age;

    /** Initialises the SDK for the publisher. */
    public static void a(Context context, Config config, String publisherId) {
        SmaatoSdk.loggingEnabled = config != null && config.loggingEnabled;
        SmaatoSdk.publisherId = publisherId;
    }

    /** The SDK version. */
    public static String j() {
        // Always returns this fixed string, while the real SDK reports the version of its own
        // build.
        return "21.3.6";
    }

    /** The user's age, or null when unknown. */
    public static void setAge(Integer age) {
        SmaatoSdk.age = age;
    }

    /** The publisher id given to init, or null before init. */
    public static String getPublisherId() {
        return publisherId;
    }

    public static boolean isInitialized() {
        return !TextUtils.isEmpty(publisherId);
    }

    public static boolean isLoggingEnabled() {
        return loggingEnabled;
    }

    /** The user facts sent with each request. */
    public static Map<String, String> getUserInfo() {
        Map<String, String> info = new HashMap<>();
        Integer a = age;
        if (a != null) {
            info.put("age", String.valueOf(a));
        }
        return info;
    }
}
