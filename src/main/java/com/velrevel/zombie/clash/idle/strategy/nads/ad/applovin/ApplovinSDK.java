/*
 * Initialises the AppLovin SDK at most once per process, on demand from the adapters' loadAd.
 * initAd reads the SDK key from app metadata, applies age and consent privacy settings from
 * PluginConfig, then initialises the SDK only when a key is present and sets the static flag the
 * adapters check.
 */
package com.velrevel.zombie.clash.idle.strategy.nads.ad.applovin;

import com.zenratra.ads.Utils;

import android.text.TextUtils;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.zenratra.core.plugin.PluginHost;
import com.zenratra.core.plugin.PluginConfig;
import com.zenratra.utils.LogUtils;

public class ApplovinSDK {
    public static final String TAG = "ApplovinSDK";
    /**
     * Set true only after initializeSdk runs with a non-empty key; without a key it stays false,
     * so each adapter load calls initAd again.
     */
    public static boolean ApplovinSDKInitialized = false;

    public static void initAd() {
        try {
            if (ApplovinSDKInitialized) {
                if (LogUtils.isDebug())
                    LogUtils.log("ApplovinSDK is Initialized...");
                return;
            }

            String sdk_key = Utils.getMetaDataInApp(PluginHost.appContext, "applovin.sdk.key");
            // Ages below 16 mark the user as age-restricted: 15 gives true, 16 gives false.
            if (PluginConfig.userAge < 16) {
                AppLovinPrivacySettings.setIsAgeRestrictedUser(true, PluginHost.appContext.getApplicationContext());
            } else {
                AppLovinPrivacySettings.setIsAgeRestrictedUser(false, PluginHost.appContext.getApplicationContext());
            }

            // Consent is set true only when it was both checked and given; checked but not given,
            // or never checked, both give false.
            if (PluginConfig.consentChecked && PluginConfig.consentGiven) {
                AppLovinPrivacySettings.setHasUserConsent(true, PluginHost.appContext.getApplicationContext());
            } else {
                AppLovinPrivacySettings.setHasUserConsent(false, PluginHost.appContext.getApplicationContext());
            }

            if (LogUtils.isDebug()) {
                // the key itself is never written to the log
                LogUtils.logEvent(TAG, "initAd", "applovin", null, null, "sdk_key = " + (TextUtils.isEmpty(sdk_key) ? sdk_key : "***"));
            }

            if (!TextUtils.isEmpty(sdk_key)) {
                if (LogUtils.isDebug()) {
                    LogUtils.logEvent(TAG, "initAd", "applovin", null, null, "init ad...");
                }
                // Privacy settings are applied above before this call, so they are in place when
                // the SDK starts.
                AppLovinSdk.initializeSdk(PluginHost.appContext);
                ApplovinSDKInitialized = true;
            } else {
                if (LogUtils.isDebug()) {
                    LogUtils.logEvent(TAG, "initAd", "applovin", null, null, "applovin sdk key is null !");
                }

            }
        } catch (Exception e) {
            // Exceptions are only printed; the flag stays false, so the next load tries again.
            e.printStackTrace();
        }
    }
}
