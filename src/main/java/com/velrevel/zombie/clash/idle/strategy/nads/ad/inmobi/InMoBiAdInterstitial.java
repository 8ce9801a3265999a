/*
 * Wraps an InMobi interstitial in the InterstitialAdAdapter contract. loadAd initializes the
 * InMobi SDK when needed, parses the placement id, creates the interstitial and starts its load;
 * show later displays it for a given page. Every listener from createListener writes to this
 * adapter's ready and loading flags and forwards events to adsListener, so the flag values reflect
 * whichever interstitial reported last.
 */
package com.velrevel.zombie.clash.idle.strategy.nads.ad.inmobi;

import androidx.annotation.NonNull;

import com.zenratra.core.plugin.PluginHost;
import com.zenratra.utils.LogUtils;
import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.ads.listeners.InterstitialAdEventListener;
import com.velrevel.zombie.clash.idle.strategy.nads.ad.InterstitialAdAdapter;

import java.util.Map;

/**
 * Interstitial adapter. Every loadAd with PluginHost.activity present builds a new InMobiInterstitial with its own
 * listener, keyed by the placement id from adData.adId.
 */
public class InMoBiAdInterstitial extends InterstitialAdAdapter {
    private  final String logTag = "InMoBiAdInterstitial";
    private String placementId;
    /**
     * Only the most recent interstitial is kept; show and the reload path in loadAd both act on
     * it.
     */
    private InMobiInterstitial interstitial;



    @Override
    public boolean isReady() {
        // True only between a successful load and the next display, display failure or load
        // failure.
        return ready;
    }

    @Override
    public void loadAd() {
        try {
            // When PluginHost.activity is null nothing new is built. An interstitial kept from an earlier call is
            // loaded again; with none kept, nothing happens and no callback fires.
            if(PluginHost.activity != null){
                // InMoBiAdSdk.initAd is called only while its init flag is false; the load follows
                // straight after.
                if(!InMoBiAdSdk.init){
                    InMoBiAdSdk.initAd();
                }
                // The second underscore-separated segment is parsed as a long. A segment that is not
                // a number lands in the catch and is reported as a load error.
                String[] ids = adData.adId.split("_");
                // With fewer than two segments placementId keeps its earlier value, or stays null
                // on the first call, where parseLong throws and the catch reports an error.
                if(ids.length >= 2){
                    placementId  = ids[1];
                }
                long pl = Long.parseLong(placementId);
                // Assigned before the null check below, so a freshly built interstitial is always
                // the one loaded.
                interstitial = new InMobiInterstitial(PluginHost.activity , pl, createListener());
            }
            if(interstitial != null){
                // Setting loading ahead of load() keeps a synchronous success or failure
                // callback's loading = false from being undone.
                loading = true;
                interstitial.load();
                adsListener.onAdStartLoad(adData);
            }
        }catch (Exception e){
            e.printStackTrace();
            adsListener.onAdError(adData,"InMoBiAdInterstitial start load error", e);
        }
    }

    @Override
    public void show(String page) {
        // With no interstitial, show does nothing and reports no callback; it does not check
        // ready, so a call made before a load succeeds goes straight to the SDK.
        try{
            if(interstitial != null){
                // page is stored on adData before showing, so the display, click and close
                // callbacks forward adData carrying that page.
                adData.page = page;
                interstitial.show();
            }
        }catch (Exception e){
            e.printStackTrace();
            adsListener.onAdError(adData,"InMoBiAdInterstitialshow  is error", e);
        }
    }

    @Override
    public String getName() {
        // Same network name as InMoBiAdBanner.
        return "inmobi";
    }






    /**
     * Builds a new listener per interstitial; each one closes over this adapter, so all of them
     * share adData, adsListener and the ready and loading flags.
     */
    private InterstitialAdEventListener createListener(){
        return new InterstitialAdEventListener() {
            @Override
            public void onAdLoadSucceeded(@NonNull InMobiInterstitial inMobiInterstitial, @NonNull AdMetaInfo adMetaInfo) {
                super.onAdLoadSucceeded(inMobiInterstitial, adMetaInfo);
                if(LogUtils.isDebug()){
                    LogUtils.log("InMoBiAdInterstitial onAdLoadSucceeded");
                }
                ready = true;
                loading = false;
                adsListener.onAdLoadSucceeded(adData);
            }

            @Override
            public void onAdLoadFailed(@NonNull InMobiInterstitial inMobiInterstitial, @NonNull InMobiAdRequestStatus inMobiAdRequestStatus) {
                super.onAdLoadFailed(inMobiInterstitial, inMobiAdRequestStatus);
                ready = false;
                loading = false;
                InMobiAdRequestStatus.StatusCode errCode = inMobiAdRequestStatus.getStatusCode();
                // NO_FILL becomes onAdNoFound; any other code goes to onAdError, with the SDK
                // message plus " Code: " and the code.
                if(errCode == InMobiAdRequestStatus.StatusCode.NO_FILL){
                    adsListener.onAdNoFound(adData);
                }else{
                    adsListener.onAdError(adData,inMobiAdRequestStatus.getMessage() + " Code: " + errCode,null);
                }
            }

            @Override
            public void onAdFetchSuccessful(@NonNull InMobiInterstitial inMobiInterstitial, @NonNull AdMetaInfo adMetaInfo) {
                super.onAdFetchSuccessful(inMobiInterstitial, adMetaInfo);
                if(LogUtils.isDebug()){
                    LogUtils.log("InMoBiAdInterstitial onAdFetchSuccessful");
                }
            }

            @Override
            public void onAdFetchFailed(@NonNull InMobiInterstitial inMobiInterstitial, @NonNull InMobiAdRequestStatus inMobiAdRequestStatus) {
                super.onAdFetchFailed(inMobiInterstitial, inMobiAdRequestStatus);
                if(LogUtils.isDebug()){
                    LogUtils.log("InMoBiAdInterstitial onAdFetchFailed");
                }
            }

            @Override
            public void onAdDisplayed(@NonNull InMobiInterstitial inMobiInterstitial, @NonNull AdMetaInfo adMetaInfo) {
                super.onAdDisplayed(inMobiInterstitial, adMetaInfo);
                if(LogUtils.isDebug()){
                    LogUtils.log("InMoBiAdInterstitial onAdDisplayed");
                }
                // ready goes false here, so isReady asks for a new load as soon as the ad is on
                // screen.
                ready = false;
                loading = false;
                adsListener.onAdShow(adData);
            }

            @Override
            public void onAdWillDisplay(@NonNull InMobiInterstitial inMobiInterstitial) {
                super.onAdWillDisplay(inMobiInterstitial);
                if(LogUtils.isDebug()){
                    LogUtils.log("InMoBiAdInterstitial onAdWillDisplay");
                }
            }

            @Override
            public void onAdDisplayFailed(@NonNull InMobiInterstitial inMobiInterstitial) {
                super.onAdDisplayFailed(inMobiInterstitial);
                if(LogUtils.isDebug()){
                    LogUtils.log("InMoBiAdInterstitial onAdDisplayFailed");
                }
                // A failed display clears both flags and is reported as an error with no exception
                // attached.
                ready = false;
                loading = false;
                adsListener.onAdError(adData,"InMoBiAdInterstitial is onAdDisplayFailed ", null);
            }

            @Override
            public void onAdDismissed(@NonNull InMobiInterstitial inMobiInterstitial) {
                super.onAdDismissed(inMobiInterstitial);
                if(LogUtils.isDebug()){
                    LogUtils.log("InMoBiAdInterstitial onAdDismissed");
                }
                // Closing leaves the flags as onAdDisplayed set them and only forwards onAdClosed.
                adsListener.onAdClosed(adData);
            }

            @Override
            public void onAdClicked(@NonNull InMobiInterstitial inMobiInterstitial, @NonNull Map<Object, Object> map) {
                super.onAdClicked(inMobiInterstitial, map);
                // Only clicks are forwarded here; the fetch, will-display, user-left, reward and
                // payload callbacks only log when debug logging is on.
                adsListener.onAdClicked(adData);
            }

            @Override
            public void onUserLeftApplication(@NonNull InMobiInterstitial inMobiInterstitial) {
                super.onUserLeftApplication(inMobiInterstitial);
                if(LogUtils.isDebug()){
                    LogUtils.log("InMoBiAdInterstitial onUserLeftApplication");
                }
            }

            @Override
            public void onRewardsUnlocked(@NonNull InMobiInterstitial inMobiInterstitial, @NonNull Map<Object, Object> map) {
                super.onRewardsUnlocked(inMobiInterstitial, map);
                if(LogUtils.isDebug()){
                    LogUtils.log("InMoBiAdInterstitial onRewardsUnlocked");
                }
            }

            @Override
            public void onRequestPayloadCreated(byte[] bytes) {
                super.onRequestPayloadCreated(bytes);
                if(LogUtils.isDebug()){
                    LogUtils.log("InMoBiAdInterstitial onRequestPayloadCreated");
                }
            }

            @Override
            public void onRequestPayloadCreationFailed(@NonNull InMobiAdRequestStatus inMobiAdRequestStatus) {
                super.onRequestPayloadCreationFailed(inMobiAdRequestStatus);
                if(LogUtils.isDebug()){
                    LogUtils.log("InMoBiAdInterstitial onRequestPayloadCreationFailed");
                }
            }
        };
    }
}
