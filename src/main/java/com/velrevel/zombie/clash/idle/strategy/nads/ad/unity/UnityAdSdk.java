/*
 * Singleton that starts Unity Ads and routes its global callbacks back to the adapter for each
 * zone. Adapters call init with their parsed zone id; initUnityAds registers one listener and
 * calls UnityAds.initialize only when the SDK is not yet initialized and a game id is configured.
 * UnityAdsListener maps each callback's zone id to an AdBase through findAdByZoneId, asks
 * AdManager for the adapter created for it, and forwards load, show, reward, close, click and
 * error events. zoneId and initializing are shared between init and the callbacks.
 */
package com.velrevel.zombie.clash.idle.strategy.nads.ad.unity;

import android.text.TextUtils;

import com.zenratra.core.plugin.PluginHost;
import com.zenratra.utils.LogUtils;
import com.velrevel.zombie.clash.idle.strategy.ads.model.AdBase;
import com.velrevel.zombie.clash.idle.strategy.nads.AdManager;
import com.velrevel.zombie.clash.idle.strategy.nads.ad.AdAdapter;
import com.velrevel.zombie.clash.idle.strategy.nads.ad.VideoAdAdapter;
import com.velrevel.zombie.clash.idle.strategy.nads.listener.AdsListener;
import com.velrevel.zombie.clash.idle.strategy.nads.service.AdConfigService;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.mediation.IUnityAdsExtendedListener;

/**
 * Unity Ads
 *
 */
public class UnityAdSdk {

    private final String logTag = "NGads_UnityAdSdk ";

    public static String interstitialZoneID = "interstitial";
    public static String rewardedZoneID = "rewardedVideo";

    /**
     * Latest zone asked for through init or reported ready; errors without a zone id are routed to
     * it.
     */
    private String zoneId = null;

    /**
     * Set when an init attempt starts and cleared by most listener callbacks or by an exception.
     */
    private boolean initializing = false; //是否正在初始化sdk
    /**
     * Counts init calls that arrive while initializing is still set.
     */
    private int loadCount = 0;

    //单例
    public static UnityAdSdk getInstance() {
        return UnityAdSdk.SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static final UnityAdSdk instance = new UnityAdSdk();
    }

    /**
     * 解析广告文本，取 "_" 分隔后的第二段作为 zoneId
     */
    protected String parseZoneId(String adid) {
        // Returns null for an empty id or one with no underscore; "a_b_c" gives "b".
        if (TextUtils.isEmpty(adid)) {
            return null;
        }
        String zoneId = null;
        String[] temp = adid.split("_");

        if (temp.length >= 2) {
            zoneId = temp[1];
        }

        return zoneId;
    }

    /**
     * 初始化sdk
     */
    public void init(AdAdapter adapter, AdBase adData, String adId, AdsListener adsListener) {
        // A null adapter or empty zone id clears zoneId and skips initialization entirely, so no
        // onAdStartLoad is sent.
        if (adapter == null || TextUtils.isEmpty(adId)) {
            this.zoneId = null;
        } else {
            this.zoneId = adId; //记录广告位id
            initUnityAds(adData, adsListener);
        }
    }


    private UnityAdSdk() {
        this.unityAdsListener = new UnityAdsListener();
    }

    /**
     * 初始化Unity
     */
    private void initUnityAds(AdBase adData, AdsListener adsListener) {

        try {
            // Calls that arrive while an init is pending only count: with loadCount at 0, the
            // fourth such call raises it to 4, which is above 3, so both are reset and the fifth
            // call starts a new init attempt.
            if (initializing) {
                //初始化ing，则增加载频统计
                loadCount++;
                //在超过3次后，修改为非ing，使得后续还能初始化
                if (loadCount > 3) {
                    loadCount = 0;
                    initializing = false;
                }
                if (LogUtils.isDebug()) {
                    LogUtils.log(logTag + "unity initIng loadCount:" + loadCount);
                }
            } else { //没有正在初始化
                initializing = true;

                // When the SDK is already initialized, initializing stays set until a listener
                // callback clears it.
                boolean inited = UnityAds.isInitialized();
                if (!inited) {
                    String gameId = AdConfigService.getInstance().unityGameId;
                    if (LogUtils.isDebug()) {
                        LogUtils.log(logTag + "UnityAds start Init gameId: " + gameId);
                    }
                    // Returns before onAdStartLoad and leaves initializing set, so later calls go
                    // through the counting branch.
                    if (TextUtils.isEmpty(gameId)) {
                        adsListener.onAdError(adData, "init unity error, gameId is null", null);
                        return;
                    }
                    // The listener is added before initialize so it is in place for the callbacks
                    // that follow.
                    UnityAds.addListener(unityAdsListener);
                    UnityAds.initialize(PluginHost.activity, gameId, false);

                    adsListener.onAdInit(adData);
                } else {
                    if (LogUtils.isDebug()) {
                        LogUtils.log(logTag + "UnityAds.isInitialized: " + inited);
                    }
                }
            }

            // Reached on every path that neither throws nor returns early, including the counting
            // branch.
            adsListener.onAdStartLoad(adData);
        } catch (Exception e) {
            initializing = false;
            adsListener.onAdError(adData, "Unity Init Exception!", e);
        }
    }


    /////////////// interface UnityAdsListener ////////////////////////////
    private final UnityAdsListener unityAdsListener;

    /**
     * Receives SDK-wide callbacks; each one finds its ad by zone id and acts only when an adapter
     * comes back for it.
     */
    private class UnityAdsListener implements IUnityAdsExtendedListener {

        @Override
        public void onUnityAdsReady(String zoneId) {
            initializing = false;

            // Recording the ready zone makes later errors go to this zone's adapter.
            UnityAdSdk.this.zoneId = zoneId;

            AdBase ad = findAdByZoneId(zoneId);
            AdAdapter adapter = AdManager.getInstance().getCreatedAdAdapter(ad);
            if (adapter != null) {
                if (LogUtils.isDebug()) {
                    LogUtils.logEvent(logTag + "UnityAdsListener", "onUnityAdsReady", ad.name, ad.type, ad.page, "zoneId=" + zoneId);
                }
                adapter.loading = false;
                adapter.adsListener.onAdLoadSucceeded(ad);
            }
        }

        @Override
        public void onUnityAdsStart(String zoneId) {
            initializing = false;
            AdBase ad = findAdByZoneId(zoneId);
            AdAdapter adapter = AdManager.getInstance().getCreatedAdAdapter(ad);
            if (adapter != null) {
                adapter.adsListener.onAdShow(ad);
            }
        }

        @Override
        public void onUnityAdsFinish(String zoneId, UnityAds.FinishState finishState) {

            AdBase ad = findAdByZoneId(zoneId);
            AdAdapter adapter = AdManager.getInstance().getCreatedAdAdapter(ad);
            if (adapter != null) {
                if (LogUtils.isDebug()) {
                    LogUtils.logEvent(logTag + "UnityAdsListener", "onUnityAdsFinish", ad.name, ad.type, ad.page, "zoneId=" + zoneId);
                }
                // A reward needs a video-type ad whose adapter wants a reward and a COMPLETED
                // finish; skipped or failed plays still close. The cast relies on video ads being
                // served by VideoAdAdapter instances.
                if ("video".equals(ad.type) && ((VideoAdAdapter) adapter).needRewarded) {

                    if (finishState == UnityAds.FinishState.COMPLETED) {
                        adapter.adsListener.onRewarded(ad);
                    }
                }
                adapter.loading = false;
                adapter.adsListener.onAdClosed(ad);
            }

        }

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String message) {

            if (LogUtils.isDebug()) {
                LogUtils.log(logTag + "onUnityAdsError:" + message);
            }

            // The error carries no zone id: the adapter of the zone last asked for hears it while
            // it loads.
            initializing = false;
            AdBase ad = findAdByZoneId(UnityAdSdk.this.zoneId);
            AdAdapter adapter = AdManager.getInstance().getCreatedAdAdapter(ad);
            // Errors reaching an adapter that is not loading are only logged.
            if (adapter != null && adapter.loading) {
                adapter.loading = false;
                adapter.adsListener.onAdError(ad, message, null);
            }

        }

        @Override
        public void onUnityAdsClick(String zoneId) {
            initializing = false;
            AdBase ad = findAdByZoneId(zoneId);
            AdAdapter adapter = AdManager.getInstance().getCreatedAdAdapter(ad);
            if (adapter != null) {
                adapter.adsListener.onAdClicked(ad);
            }
        }

        @Override
        public void onUnityAdsPlacementStateChanged(String zoneId, UnityAds.PlacementState oldState, UnityAds.PlacementState newState) {
        }

    }

    /**
     * Ads are keyed by the hash of "unityads" plus the zone id, so zone "x" looks up
     * ("unityadsx").hashCode(); an empty or null zone gives null.
     */
    protected AdBase findAdByZoneId(String zoneId) {
        AdBase ad = null;
        if (!TextUtils.isEmpty(zoneId)) {
            ad = AdConfigService.getInstance().adDatas_AdIds.get(("unityads" + zoneId).hashCode());
        }
        return ad;
    }

}
