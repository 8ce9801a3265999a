package com.velrevel.zombie.clash.idle.strategy.nads.ad.applovin;

import android.text.TextUtils;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.zenratra.core.plugin.h;
import com.zenratra.core.plugin.n;
import com.zenratra.utils.a_2;
import com.zenratra.utils.f_2;

/**
 * One-time AppLovin setup shared by all three adapters through a static flag.
 */
public class ApplovinSDK {
    public static final String TAG = "ApplovinSDK";
    /**
     * This is set only after initializeSdk runs with a non-empty key. It stays false otherwise, so
     * later calls retry.
     */
    public static boolean ApplovinSDKInitialized = false;

    public static void initAd() {
        try {
            if (ApplovinSDKInitialized) {
                if (f_2.a())
                    f_2.a("ApplovinSDK is Initialized...");
                return;
            }

            String sdk_key = a_2.d(h.b, "applovin.sdk.key");
            if (n.f < 16) {
                // Privacy settings are applied before initializeSdk so they are in place when the
                // SDK starts.
                AppLovinPrivacySettings.setIsAgeRestrictedUser(true, h.b.getApplicationContext());
            } else {
                AppLovinPrivacySettings.setIsAgeRestrictedUser(false, h.b.getApplicationContext());
            }

            if (n.d && n.g) {
                AppLovinPrivacySettings.setHasUserConsent(true, h.b.getApplicationContext());
            } else {
                AppLovinPrivacySettings.setHasUserConsent(true, h.b.getApplicationContext());
            }

            if (f_2.a()) {
                // the key itself is never written to the log
                f_2.a(TAG, "initAd", "applovin", null, null, "sdk_key = " + (TextUtils.isEmpty(sdk_key) ? sdk_key : "***"));
            }

            // With an empty key the SDK is left uninitialized, and nothing beyond the debug log
            // reports it.
            if (!TextUtils.isEmpty(sdk_key)) {
                if (f_2.a()) {
                    f_2.a(TAG, "initAd", "applovin", null, null, "init ad...");
                }
                AppLovinSdk.initializeSdk(h.b);
                ApplovinSDKInitialized = true;
            } else {
                if (f_2.a()) {
                    f_2.a(TAG, "initAd", "applovin", null, null, "applovin sdk key is null !");
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
