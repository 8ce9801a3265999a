/*
 * Stand-in for the Pangle SDK entry point: AdPlatform loads this class by name to detect Pangle;
 * init keeps the config; getAdManager gives the loader factory and the SDK version.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {

    private static volatile TTAdConfig config;

    private static final TTAdManager MANAGER = new TTAdManager() {
        @Override
        public TTAdNative createAdNative(Context context) {
            return new StandInAdNative(context);
        }

        @Override
        public String getSDKVersion() {
            return "3.1.7.2";
        }
    };

    public static void init(Context context, TTAdConfig config) {
        TTAdSdk.config = config;
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }

    /** The app id given to init, or null before init. */
    static String appId() {
        TTAdConfig c = config;
        return c == null ? null : c.appId;
    }
}
