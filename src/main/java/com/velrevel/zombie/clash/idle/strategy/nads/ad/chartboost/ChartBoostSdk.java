/*
 * Starts the Chartboost SDK and routes its single global delegate to the app's ad adapters. initAd
 * installs the delegate, reads the app id and signature from manifest meta-data, passes consent
 * when given, and starts the SDK; didInitialize then sets the shared init flag. Most delegate
 * callbacks map their location plus "interstitial" or "video" to an AdBase through
 * AdConfigService, ask AdManager for the adapter created for it, and update that adapter's flags
 * and listener. The location strings come from getPlacement in the adapters, so a callback reaches
 * an adapter only when its config key matches that placement.
 */
package com.velrevel.zombie.clash.idle.strategy.nads.ad.chartboost;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;
import com.zenratra.core.plugin.PluginHost;
import com.zenratra.core.plugin.PluginConfig;
import com.zenratra.utils.LogUtils;
import com.velrevel.zombie.clash.idle.strategy.ads.model.AdBase;
import com.velrevel.zombie.clash.idle.strategy.nads.AdManager;
import com.velrevel.zombie.clash.idle.strategy.nads.ad.AdAdapter;
import com.velrevel.zombie.clash.idle.strategy.nads.service.AdConfigService;

public class ChartBoostSdk {

    /**
     * Set to true only by didInitialize and never reset in this class.
     */
    public static boolean init = false;

    /**
     * The lookup key is the hash of "chartboost" + location + type; for location "main" and type
     * "video" it is the hash of "chartboostmainvideo". A null or empty location yields null.
     */
    static AdBase getAdBase(String adId, String type) {
        if (!TextUtils.isEmpty(adId))
            return AdConfigService.getInstance().adDatas_AdIds.get(("chartboost" + adId + type).hashCode());
        return null;
    }

    public static void initAd(Context context) {
        try {

            // The delegate is installed first so it is in place when the SDK starts.
            Chartboost.setDelegate(createDelegate());
            // Both values are read through PluginHost.activity, not through the context passed in.
            String chartboostAppId = ChartBoostSdk.getManifestInfo(PluginHost.activity, "ChartboostAppId");
            String chartboostAppSignature = ChartBoostSdk.getManifestInfo(PluginHost.activity, "ChartboostAppSignature");
            // Behavioral consent is passed only when PluginConfig.consentChecked and PluginConfig.consentGiven are both true, and always before
            // start.
            if (PluginConfig.consentChecked && PluginConfig.consentGiven) {
                Chartboost.setPIDataUseConsent(context, Chartboost.CBPIDataUseConsent.YES_BEHAVIORAL);
            }
            // The SDK starts only when both manifest values are present; otherwise init stays
            // false.
            if ((!TextUtils.isEmpty(chartboostAppSignature)) && (!TextUtils.isEmpty(chartboostAppId))) {
                Chartboost.startWithAppId(context, chartboostAppId, chartboostAppSignature);
            } else {
                LogUtils.log("ChartBoostSdk init error: signature or ");
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.error("ChartBoostSdk init error:" + e.getMessage());
        }
    }

    private static String getManifestInfo(Activity context, String key) {
        try {
            PackageManager packageManager = context.getPackageManager();
            String packageName = context.getPackageName();
            // A missing meta-data bundle makes this line throw, which the catch turns into a null
            // result, the same as an absent key.
            String value = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA).metaData.getString(key);
            if (LogUtils.isDebug()) {
                LogUtils.log("ChartBoostSdk " + key + ":" + value);
            }
            return value;
        } catch (Exception e) {
            LogUtils.error("ChartBoostSdk getManifestInfo:" + e.getMessage());
            return null;
        }

    }

    /**
     * One delegate serves every interstitial and rewarded placement. It finds the target adapter
     * for each event from the location string alone.
     */
    private static ChartboostDelegate createDelegate() {
        return new ChartboostDelegate() {
            @Override
            public void didInitialize() {
                super.didInitialize();
                init = true;
                if (LogUtils.isDebug()) {
                    LogUtils.log("ChartBoostSdk" + " init");
                }
            }

            @Override
            public boolean shouldDisplayInterstitial(String location) {
                if (LogUtils.isDebug()) {
                    LogUtils.log("ChartBoostSdk" + location + " interstitial shouldDisplayInterstitial");
                }
                return super.shouldDisplayInterstitial(location);
            }

            @Override
            public boolean shouldDisplayRewardedVideo(String location) {
                // Chartboost asks this just before a rewarded video shows, so the adapter is
                // marked used and onAdShow is sent here. The SDK's default answer is then returned
                // unchanged.
                AdBase adBase = getAdBase(location, "video");
                AdAdapter adapter = AdManager.getInstance().getCreatedAdAdapter(adBase);
                if (adapter != null) {
                    adapter.loading = false;
                    adapter.ready = false;
                    adapter.adsListener.onAdShow(adBase);
                }
                if (LogUtils.isDebug()) {
                    LogUtils.log("ChartBoostSdk" + " video shouldDisplayRewardedVideo");
                }
                return super.shouldDisplayRewardedVideo(location);
            }

            @Override
            public void didCacheInterstitial(String location) {
                super.didCacheInterstitial(location);
                AdBase adBase = getAdBase(location, "interstitial");
                AdAdapter adapter = AdManager.getInstance().getCreatedAdAdapter(adBase);
                // Callbacks for locations with no config entry or no created adapter are only
                // logged.
                if (adapter != null) {
                    // The cache callback is checked against hasInterstitial, and a location with
                    // nothing available is reported as not found rather than as loaded.
                    if(Chartboost.hasInterstitial(location)){
                        // The listener runs before the flags change, so code inside it still sees
                        // the old ready and loading values.
                        adapter.adsListener.onAdLoadSucceeded(adBase);
                        adapter.loading = false;
                        adapter.ready = true;
                    }else{
                        adapter.adsListener.onAdNoFound(adBase);
                        adapter.loading = false;
                        adapter.ready = false;
                    }

                }
                if (LogUtils.isDebug()) {
                    LogUtils.log("ChartBoostSdk" + location + " interstitial didCacheInterstitial" + "_" + (adapter != null));
                }
            }

            @Override
            public boolean shouldRequestInterstitial(String location) {
                if (LogUtils.isDebug()) {
                    LogUtils.log("ChartBoostSdk" + location + " interstitial shouldRequestInterstitial");
                }
                return super.shouldRequestInterstitial(location);
            }

            @Override
            public void didCacheRewardedVideo(String location) {
                super.didCacheRewardedVideo(location);
                AdBase adBase = getAdBase(location, "video");
                AdAdapter adapter = AdManager.getInstance().getCreatedAdAdapter(adBase);
                if (adapter != null) {
                    // Same check as for interstitials: a cache callback with no rewarded video
                    // available becomes onAdNoFound.
                    if(Chartboost.hasRewardedVideo(location)){
                        adapter.adsListener.onAdLoadSucceeded(adBase);
                        adapter.loading = false;
                        adapter.ready = true;
                    }else{
                        adapter.adsListener.onAdNoFound(adBase);
                        adapter.loading = false;
                        adapter.ready = false;
                    }
                }
                if (LogUtils.isDebug()) {
                    LogUtils.log("ChartBoostSdk" + location + " video didCacheRewardedVideo" + "_" + (adapter != null));
                }
            }

            @Override
            public void willDisplayVideo(String location) {
                super.willDisplayVideo(location);
                if (LogUtils.isDebug()) {
                    LogUtils.log("ChartBoostSdk willDisplayVideo");
                }
            }

            @Override
            public void didClickInterstitial(String location) {
                super.didClickInterstitial(location);
                AdBase adBase = getAdBase(location, "interstitial");
                AdAdapter adapter = AdManager.getInstance().getCreatedAdAdapter(adBase);
                if (adapter != null) {
                    // Only the listener is told of the click; the adapter's flags stay as they
                    // are.
                    adapter.adsListener.onAdClicked(adBase);
                }
                if (LogUtils.isDebug()) {
                    LogUtils.log("ChartBoostSdk" + location + " interstitial didClickInterstitial" + "_" + (adapter != null));
                }
            }

            @Override
            public void didClickRewardedVideo(String location) {
                super.didClickRewardedVideo(location);
                AdBase adBase = getAdBase(location, "video");
                AdAdapter adapter = AdManager.getInstance().getCreatedAdAdapter(adBase);
                if (adapter != null) {
                    adapter.adsListener.onAdClicked(adBase);
                }
                if (LogUtils.isDebug()) {
                    LogUtils.log("ChartBoostSdk" + location + " video didClickRewardedVideo" + "_" + (adapter != null));
                }
            }

            @Override
            public void didCloseInterstitial(String location) {
                // Closing only logs. The adapter is notified through didDismissInterstitial.
                super.didCloseInterstitial(location);
                if (LogUtils.isDebug()) {
                    LogUtils.log("ChartBoostSdk" + location + " interstitial didCloseInterstitial");
                }
            }

            @Override
            public void didCloseRewardedVideo(String location) {
                super.didCloseRewardedVideo(location);
                if (LogUtils.isDebug()) {
                    LogUtils.log("ChartBoostSdk" + location + " video didCloseRewardedVideo");
                }
            }

            @Override
            public void didCompleteRewardedVideo(String location, int reward) {
                // The reward amount is only logged; onRewarded receives the AdBase alone.
                super.didCompleteRewardedVideo(location, reward);
                AdBase adBase = getAdBase(location, "video");
                AdAdapter adapter = AdManager.getInstance().getCreatedAdAdapter(adBase);
                if (adapter != null) {
                    adapter.adsListener.onRewarded(adBase);
                }
                if (LogUtils.isDebug()) {
                    LogUtils.log("ChartBoostSdk" + location + " video didCompleteRewardedVideo,rewards:" + reward + "_" + (adapter != null));
                }
            }

            @Override
            public void didDismissInterstitial(String location) {
                super.didDismissInterstitial(location);
                AdBase adBase = getAdBase(location, "interstitial");
                AdAdapter adapter = AdManager.getInstance().getCreatedAdAdapter(adBase);
                if (adapter != null) {
                    // Dismissal reports the close and clears ready; loading is left as it is.
                    adapter.adsListener.onAdClosed(adBase);
                    adapter.ready = false;
                }
                if (LogUtils.isDebug()) {
                    LogUtils.log("ChartBoostSdk" + location + " interstitial didDismissInterstitial " + "_" + (adapter != null));
                }
            }

            @Override
            public void didDismissRewardedVideo(String location) {
                super.didDismissRewardedVideo(location);
                AdBase adBase = getAdBase(location, "video");
                AdAdapter adapter = AdManager.getInstance().getCreatedAdAdapter(adBase);
                if (adapter != null) {
                    adapter.adsListener.onAdClosed(adBase);
                    adapter.ready = false;
                }
                if (LogUtils.isDebug()) {
                    LogUtils.log("ChartBoostSdk" + location + " video didDismissRewardedVideo" + "_" + (adapter != null));
                }
            }

            @Override
            public void didDisplayInterstitial(String location) {
                super.didDisplayInterstitial(location);
                AdBase adBase = getAdBase(location, "interstitial");
                AdAdapter adapter = AdManager.getInstance().getCreatedAdAdapter(adBase);
                if (adapter != null) {
                    // Display clears both flags before onAdShow, so a show counts as using the
                    // cached interstitial.
                    adapter.ready = false;
                    adapter.loading = false;
                    adapter.adsListener.onAdShow(adBase);
                }
                if (LogUtils.isDebug()) {
                    LogUtils.log("ChartBoostSdk" + location + " interstitial didDisplayInterstitial" + "_" + (adapter != null));
                }
            }

            @Override
            public void didDisplayRewardedVideo(String location) {
                super.didDisplayRewardedVideo(location);
                AdBase adBase = getAdBase(location, "video");
                AdAdapter adapter = AdManager.getInstance().getCreatedAdAdapter(adBase);
                if (adapter != null) {
                    // Rewarded display sends onAdView. The flags were already cleared in
                    // shouldDisplayRewardedVideo.
                    adapter.adsListener.onAdView(adBase);
                }
                if (LogUtils.isDebug()) {
                    LogUtils.log("ChartBoostSdk" + location + " video didDisplayRewardedVideo" + "_" + (adapter != null));
                }
            }

            @Override
            public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
                super.didFailToLoadInterstitial(location, error);
                // The error text is the enum constant's name, or an empty string when error is
                // null.
                String errorMsg = getErrorMsg(error);
                AdBase adBase = getAdBase(location, "interstitial");
                AdAdapter adapter = AdManager.getInstance().getCreatedAdAdapter(adBase);
                if (adapter != null) {
                    // Interstitial failures carry an "error: " prefix; rewarded failures below
                    // pass the bare name.
                    adapter.adsListener.onAdError(adBase, "error: " + errorMsg, null);
                    adapter.loading = false;
                    adapter.ready = false;
                    // With no host activity the ad can never appear, so a close is also sent to
                    // end the show flow for the listener.
                    if (errorMsg.contains("NO_HOST_ACTIVITY")) {
                        adapter.adsListener.onAdClosed(adBase);
                    }
                }
                // This failure is logged even when debug logging is off.
                LogUtils.log("ChartBoostSdk" + location + " interstitial didFailToLoadInterstitial" + ",error:" + errorMsg + "_" + (adapter != null));


            }

            @Override
            public void didFailToLoadRewardedVideo(String location, CBError.CBImpressionError error) {
                super.didFailToLoadRewardedVideo(location, error);
                String errorMsg = getErrorMsg(error);
                AdBase adBase = getAdBase(location, "video");
                AdAdapter adapter = AdManager.getInstance().getCreatedAdAdapter(adBase);
                if (adapter != null) {
                    adapter.adsListener.onAdError(adBase, errorMsg, null);
                    adapter.loading = false;
                    adapter.ready = false;
                }
                if (LogUtils.isDebug()) {
                    LogUtils.log("ChartBoostSdk" + location + " video didFailToLoadRewardedVideo" + ",error:" + errorMsg + "_" + (adapter != null));
                }
            }

            @Override
            public void didFailToRecordClick(String location, CBError.CBClickError error) {
                super.didFailToRecordClick(location, error);
                String errorMsg = getErrorMsg(error);
                // A click fails on an interstitial or a rewarded video of the location.
                AdBase adBase = getAdBase(location, "interstitial");
                // With no interstitial entry for the location, the click is attributed to the
                // rewarded video entry instead.
                if (adBase == null) adBase = getAdBase(location, "video");
                AdAdapter adapter = AdManager.getInstance().getCreatedAdAdapter(adBase);
                if (adapter != null) {
                    adapter.adsListener.onAdError(adBase, errorMsg, null);
                    adapter.loading = false;
                    adapter.ready = false;
                }
                LogUtils.error("ChartBoostSdk " + "didFailToRecordClick" + ",error:" + errorMsg + "_" + (adapter != null));
            }

            @Override
            protected void finalize() throws Throwable {
                if (LogUtils.isDebug()) {
                    LogUtils.log("ChartBoostSdk" + " finalize");
                }
                super.finalize();

            }


        };
    }

    public static boolean canBackPressed(){

        // Chartboost.onBackPressed returns true when it used the press to close an ad, so this
        // returns true only when the host may handle back itself.
        return !Chartboost.onBackPressed();
    }

    public static String getErrorMsg(Object objError) {
        String errorMsg = "";
        // Null input and any type other than the two Chartboost error enums give an empty string.
        if (objError != null) {
            if (objError instanceof CBError.CBImpressionError) {
                errorMsg = ((CBError.CBImpressionError) objError).name();
            }else  if (objError instanceof CBError.CBClickError){
                errorMsg = ((CBError.CBClickError) objError).name();
            }
        }
        return errorMsg;
    }

    /**
     * 通过加工的adId获取要展示的广告类型名
     */
    public static String getPlacement(String adId){
        // Null or empty ids give an empty placement.
        String result="";
        if(!TextUtils.isEmpty(adId)){
            try{
                // Only the first underscore counts: "banner_home" gives "home", "a_b_c" gives
                // "b_c", "abc_" gives "". An id with no underscore gives indexOf -1, so
                // substring(0) returns the whole id.
                int index=adId.indexOf("_");
                result = adId.substring(index + 1);
            }catch(Exception ex){
                LogUtils.logException(ex);
            }
        }
        return result;
    }


}
