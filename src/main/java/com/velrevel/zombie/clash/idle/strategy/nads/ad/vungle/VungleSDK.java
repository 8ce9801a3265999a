/*
 * Static helpers that the Vungle adapters share. initAd starts the SDK once, using the app id from
 * AdConfigService and the consent state from PluginConfig. When initialization succeeds, the init
 * callback runs cacheVungleAds, which asks AdManager to cache each ad type that has a created
 * Vungle adapter. extractPlacementId and getAdDataByPlacement translate between configured ad ids
 * and SDK placement ids. The adapters call initAd when they find the SDK uninitialized or receive
 * error code 9.
 */
package com.velrevel.zombie.clash.idle.strategy.nads.ad.vungle;

import android.text.TextUtils;

import com.zenratra.core.plugin.PluginHost;
import com.zenratra.core.plugin.PluginConfig;
import com.zenratra.utils.LogUtils;
import com.velrevel.zombie.clash.idle.strategy.ads.model.AdBase;
import com.velrevel.zombie.clash.idle.strategy.nads.AdManager;
import com.velrevel.zombie.clash.idle.strategy.nads.model.AdsData;
import com.velrevel.zombie.clash.idle.strategy.nads.service.AdConfigService;
import com.vungle.warren.InitCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.error.VungleException;

import java.util.ArrayList;

public class VungleSDK {

    /**
     * A new callback is built for each init; only onSuccess does more than log, by starting the
     * caching.
     */
    private static InitCallback createInitListener() {
        return new InitCallback() {
            /**
             * Callback to tell you the precached ad is available to play. There will be one call per
             * placement reference ID one precached ad is available.
             *
             * @param placementId placement reference ID for the ad that is available
             */
            @Override
            public void onAutoCacheAdAvailable(String placementId) {
                if (LogUtils.isDebug()) {
                    LogUtils.logEvent("NGAds_VungleSDK", "onAutoCacheAdAvailable", "vungle", null, null, "auto-cached ad cache success! placement id = " + placementId);
                }
            }

            /**
             * Callback to inform you that Vungle SDK was successfully initialized.
             */
            @Override
            public void onSuccess() {
                if (LogUtils.isDebug()) {
                    LogUtils.logEvent("NGAds_VungleSDK", "onSuccess", "vungle", null, null, "init success !");
                }
                // Failures while caching are logged and not thrown back into the SDK callback.
                try {
                    cacheAdsOnInit();
                } catch (Exception ex) {
                    LogUtils.logException(ex);
                }
            }

            /**
             * Callback method that gives you back the issue encountered by the SDK.
             *
             * @param error error reported by the SDK
             */
            @Override
            public void onError(VungleException error) {
                if (LogUtils.isDebug()) {
                    LogUtils.logEvent("NGAds_VungleSDK", "onError", "vungle", null, null, error.getLocalizedMessage());
                }
            }


        };
    }

    public static void initAd() {
        // Returns at once when the SDK is already initialized, so adapters can call this after
        // every failed load without restarting the SDK.
        if (Vungle.isInitialized()) {
            if (LogUtils.isDebug()) {
                LogUtils.log("NGAds_VungleSDK_in isInitialized is true -> return!");
            }
            return;
        }
        try {
            String vuAppId = AdConfigService.getInstance().vungleAppId;
            // Without an app id the SDK is never started, so every later load keeps reporting that
            // it is not initialized.
            if (TextUtils.isEmpty(vuAppId)) {
                if (LogUtils.isDebug()) {
                    LogUtils.log("NGAds_VungleSDK_vungleAppId is null!");
                }
                return;
            }

            // Consent is sent as opted in only when it was both checked and given; when it is
            // unchecked or refused, it is sent as opted out. The string is the consent message
            // version passed to the SDK.
            if(PluginConfig.consentChecked &&PluginConfig.consentGiven){
                Vungle.updateConsentStatus(Vungle.Consent.OPTED_IN, "1.0.0");//gdpr
            }else {
                Vungle.updateConsentStatus(Vungle.Consent.OPTED_OUT, "1.0.0");//gdpr
            }

            // Initialization runs asynchronously with the application context, and its result
            // arrives in the callback from createInitListener.
            Vungle.init(vuAppId, PluginHost.appContext.getApplicationContext(), createInitListener());

            if (LogUtils.isDebug()) {
                LogUtils.log("NGAds_VungleSDK_start init");
            }
        } catch (Exception e) {
            // Any exception during setup is logged, and the SDK stays uninitialized.
            e.printStackTrace();
            LogUtils.logException(e);
        }
    }


    static void cacheAdsOnInit() {
        // cache placements on startup
        cacheVungleAds();
    }

    /**
     * Goes through every list in allAdDatas and, in each one, finds the first "vungle" entry whose
     * adapter AdManager has created. It caches that entry's type and then breaks, so each list
     * causes at most one cache call.
     */
    private static void cacheVungleAds() {
        if (AdConfigService.getInstance().allAdDatas != null) {
            int highTypeSize = AdConfigService.getInstance().allAdDatas.size();
            if (highTypeSize > 0) {
                for (int i = 0; i < highTypeSize; ++i) {
                    ArrayList<AdsData> adsList = AdConfigService.getInstance().allAdDatas.valueAt(i);
                    if (adsList != null) {
                        int size = adsList.size();
                        if (size > 0) {
                            for (int j = 0; j < size; ++j) {
                                AdsData adsData = adsList.get(j);
                                if ("vungle".equals(adsData.name)) {
                                    if (AdManager.getInstance().getCreatedAdAdapter(adsData) != null) {
                                        AdManager.getInstance().cache(adsData.type, "vungle");
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * Returns the text after the first underscore, for example "abc_P1_x" gives "P1_x". An empty
     * or null input returns null.
     */
    protected static String extractPlacementId(String fullId) {
        if (TextUtils.isEmpty(fullId)) {
            return null;
        }
        String placementId = null;
        int idx = fullId.indexOf("_");
        // The index has to be greater than 0, so an id such as "_P1" with nothing before the
        // underscore returns null.
        if (idx > 0) {
            try {
                placementId = fullId.substring(idx + 1);
            } catch (Exception e) {
                LogUtils.logException(e);
            }
        }
        return placementId;
    }

    protected static AdBase getAdDataByPlacement(String type, String placementId) {
        if (!TextUtils.isEmpty(placementId)) {
            // For the placement "P1" and the type "native", the key is the hashCode of
            // "vungleP1native"; null is returned when the map has no entry for that key.
            int key = ("vungle" + placementId + type).hashCode();
            return AdConfigService.getInstance().adDatas_AdIds.get(key);
        }
        return null;
    }

}
