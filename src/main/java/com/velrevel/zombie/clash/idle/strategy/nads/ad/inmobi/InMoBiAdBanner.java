/*
 * Adapts an InMobi banner to the app's BannerAdAdapter contract. loadAd makes sure the InMobi SDK
 * is initialized, takes a numeric placement id from adData.adId, builds a fresh fixed-size
 * InMobiBanner through createBanner and starts its load. The shared eventListener then turns SDK
 * events into the inherited ready and loading flags and into adsListener calls. getBannerView
 * hands out whichever banner the last load built, so a caller should take the view after a load
 * succeeds.
 */
package com.velrevel.zombie.clash.idle.strategy.nads.ad.inmobi;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.zenratra.core.plugin.PluginHost;
import com.zenratra.utils.LogUtils;
import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiBanner;
import com.inmobi.ads.listeners.BannerAdEventListener;
import com.velrevel.zombie.clash.idle.strategy.ads.common.AdSize;
import com.velrevel.zombie.clash.idle.strategy.nads.ad.BannerAdAdapter;

import java.util.Map;

public class InMoBiAdBanner extends BannerAdAdapter {
    private  final String logTag = "InMoBi banner";
    private String placementId;
    /**
     * Null before the first load and after any load made without an Activity, so getBannerView can
     * return null.
     */
    private InMobiBanner banner;


    @Override
    public View getBannerView() {
        return banner;
    }

    @Override
    public boolean isReady() {
        // Reports the inherited flag, which only eventListener changes: true after a load
        // succeeds, false again once the banner is displayed or a load fails.
        return ready;
    }

    @Override
    public void loadAd() {
        try{
            if(!InMoBiAdSdk.init){
                InMoBiAdSdk.initAd();
            }
            // The second underscore-separated segment is parsed as a long. A segment that is not
            // a number lands in the catch and is reported as a load error.
            String[] ids = adData.adId.split("_");
            // With fewer than two segments placementId keeps the value from an earlier call; on
            // the first call it is still null, so parseLong throws and the catch reports it.
            if(ids.length >= 2){
                placementId  = ids[1];
            }
            long pl = Long.parseLong(placementId);
            // A zero or negative id skips the load, and so does a null banner from createBanner;
            // neither case fires any listener callback.
            if(pl > 0){
                createBanner(pl);
                if(banner != null){
                    // Set before load, so a result the listener hears during load stands.
                    loading = true;
                    banner.load();
                    if(LogUtils.isDebug()){
                        LogUtils.log("InMoBi banner start load");
                    }
                    adsListener.onAdStartLoad(adData);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            adsListener.onAdError(adData,"InMoBi banner start load error", e);
        }
    }

    /**
     * Drops any earlier banner and builds a fresh one. When PluginHost.activity is null nothing is built and
     * banner stays null.
     */
    private void createBanner(long pl){
        if(banner != null){
            banner = null;
        }
        Activity activity = PluginHost.activity;
        if(activity != null){
            banner = new InMobiBanner(activity,pl);
            banner.setListener(eventListener);
            // The size is fixed at 320 by 50 dp and scaled to pixels by AdSize.density; at density
            // 2.5 that is 800 by 125 pixels, and the casts drop any fraction.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int)(AdSize.density *320),(int) (AdSize.density *50));
            banner.setLayoutParams(layoutParams);
            // Auto refresh is off, so fresh content comes only from another loadAd call.
            banner.setEnableAutoRefresh(false);
            banner.setAnimationType(InMobiBanner.AnimationType.ANIMATION_OFF);
        }
    }




    /**
     * createBanner attaches this same field to every banner it builds, so one listener serves them
     * all; its callbacks update the inherited flags and forward to adsListener with the current
     * adData.
     */
    private BannerAdEventListener eventListener = new BannerAdEventListener() {
        @Override
        public void onAdLoadSucceeded(@NonNull InMobiBanner inMobiBanner, @NonNull AdMetaInfo adMetaInfo) {
            super.onAdLoadSucceeded(inMobiBanner, adMetaInfo);
            ready = true;
            loading = false;
            adsListener.onAdLoadSucceeded(adData);
        }

        @Override
        public void onAdLoadFailed(@NonNull InMobiBanner inMobiBanner, @NonNull InMobiAdRequestStatus inMobiAdRequestStatus) {
            super.onAdLoadFailed(inMobiBanner, inMobiAdRequestStatus);
            ready = false;
            loading = false;
            InMobiAdRequestStatus.StatusCode errCode = inMobiAdRequestStatus.getStatusCode();
            // NO_FILL means no ad was available and is sent as onAdNoFound; every other status
            // code becomes onAdError, with the SDK message followed by " Code: " and the code
            // name.
            if(errCode == InMobiAdRequestStatus.StatusCode.NO_FILL){
                adsListener.onAdNoFound(adData);
            }else{
                adsListener.onAdError(adData,inMobiAdRequestStatus.getMessage() + " Code: " + errCode,null);
            }
        }

        @Override
        public void onAdFetchSuccessful(@NonNull InMobiBanner inMobiBanner, @NonNull AdMetaInfo adMetaInfo) {
            super.onAdFetchSuccessful(inMobiBanner, adMetaInfo);
            if(LogUtils.isDebug()){
                LogUtils.log("InMoBi banner onAdFetchSuccessful");
            }
        }

        @Override
        public void onAdFetchFailed(@NonNull InMobiBanner inMobiBanner, @NonNull InMobiAdRequestStatus inMobiAdRequestStatus) {
            super.onAdFetchFailed(inMobiBanner, inMobiAdRequestStatus);
            if(LogUtils.isDebug()){
                LogUtils.log("InMoBi banner onAdFetchFailed");
            }
        }

        @Override
        public void onAdDisplayed(@NonNull InMobiBanner inMobiBanner) {
            super.onAdDisplayed(inMobiBanner);
            if(LogUtils.isDebug()){
                LogUtils.log("InMoBi banner onAdDisplayed");
            }
            // Displaying clears ready, so isReady turns false once the banner is on screen and
            // stays false until another load succeeds.
            ready = false;
            loading = false;
        }

        @Override
        public void onAdDismissed(@NonNull InMobiBanner inMobiBanner) {
            super.onAdDismissed(inMobiBanner);
            if(LogUtils.isDebug()){
                LogUtils.log("InMoBi banner onAdDismissed");
            }
        }

        @Override
        public void onAdClicked(@NonNull InMobiBanner inMobiBanner, @NonNull Map<Object, Object> map) {
            super.onAdClicked(inMobiBanner, map);
            // Clicks are the only interaction forwarded to adsListener; the remaining callbacks
            // below only log when debug logging is on.
            adsListener.onAdClicked(adData);
        }

        @Override
        public void onUserLeftApplication(@NonNull InMobiBanner inMobiBanner) {
            super.onUserLeftApplication(inMobiBanner);
            if(LogUtils.isDebug()){
                LogUtils.log("InMoBi banner onUserLeftApplication");
            }
        }

        @Override
        public void onRewardsUnlocked(@NonNull InMobiBanner inMobiBanner, @NonNull Map<Object, Object> map) {
            super.onRewardsUnlocked(inMobiBanner, map);
            if(LogUtils.isDebug()){
                LogUtils.log("InMoBi banner onRewardsUnlocked");
            }
        }

        @Override
        public void onRequestPayloadCreated(byte[] bytes) {
            super.onRequestPayloadCreated(bytes);
            if(LogUtils.isDebug()){
                LogUtils.log("InMoBi banner onRequestPayloadCreated");
            }
        }

        @Override
        public void onRequestPayloadCreationFailed(@NonNull InMobiAdRequestStatus inMobiAdRequestStatus) {
            super.onRequestPayloadCreationFailed(inMobiAdRequestStatus);
            if(LogUtils.isDebug()){
                LogUtils.log("InMoBi banner onRequestPayloadCreationFailed");
            }
        }
    };

    @Override
    public String getName() {
        // Same network name as InMoBiAdInterstitial returns.
        return "inmobi";
    }
}
