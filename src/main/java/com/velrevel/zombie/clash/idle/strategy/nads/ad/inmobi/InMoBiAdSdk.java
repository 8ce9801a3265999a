/*
 * Initializes the InMobi SDK once. Each adapter's loadAd calls initAd while init is false. The
 * account id is read from the cached app config in preferences. Consent flags from PluginConfig
 * are passed to the SDK, and the static init flag is set from the SDK's completion callback.
 */
package com.velrevel.zombie.clash.idle.strategy.nads.ad.inmobi;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.inmobi.sdk.InMobiSdk;
import com.inmobi.sdk.SdkInitializationListener;
import com.zenratra.core.plugin.PluginConfig;
import com.zenratra.core.plugin.PluginHost;
import com.zenratra.utils.LogUtils;

/**
 * InMobi SDK setup shared by the adapters. The account id is "inMobiAccountId" of the ad config
 * (the "ads" object of the cached app config). init turns true once the SDK reports success.
 */
public class InMoBiAdSdk {

    /**
     * This is set only in the SDK callback. After a failure it stays false, so the next adapter
     * load calls initAd again.
     */
    public static boolean init = false;

    public static void initAd() {
        try {
            String accountId = getAccountId();
            // With no account id the SDK is left alone, so every later load tries again.
            if (TextUtils.isEmpty(accountId)) {
                LogUtils.error("NGAds_InMoBiAdSdk no inMobiAccountId in the ad config");
                return;
            }
            // Consent is passed as given only when it was both checked and given.
            org.json.JSONObject consent = new org.json.JSONObject();
            // For example, consent checked but not given passes false, and consent not checked
            // passes false whatever consentGiven says.
            consent.put("gdpr_consent_available", PluginConfig.consentChecked && PluginConfig.consentGiven);
            InMobiSdk.init(PluginHost.appContext, accountId, consent, new SdkInitializationListener() {
                @Override
                public void onInitializationComplete(Error error) {
                    // A null Error means success.
                    init = error == null;
                    if (error != null) {
                        LogUtils.error("NGAds_InMoBiAdSdk init failed: " + error.getMessage());
                    }
                }
            });
        } catch (Exception e) {
            // A malformed cached config is among the errors that land here; init stays false in
            // that case.
            LogUtils.logError("NGAds_InMoBiAdSdk init error", e);
        }
    }

    private static String getAccountId() {
        String text = PluginHost.preferences.getString("last_app_cfg");
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        // A config with no "ads" object yields null, which initAd treats like an empty id.
        JSONObject ads = JSON.parseObject(text).getJSONObject("ads");
        return ads == null ? null : ads.getString("inMobiAccountId");
    }
}
