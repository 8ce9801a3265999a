/*
 * Interstitial adapter that first asks the Smaato unified bidding API for a price and then weighs
 * that price against the configured interstitial sources. loadAd makes sure the SDK is
 * initialised, derives the ad space id from adData.adId and hands prebidListener to the bidding
 * call. Only after a bid arrives is eventListener registered for that ad space. eventListener then
 * drives the ready and loading flags inherited from InterstitialAdAdapter and forwards each event
 * to adsListener. show does nothing until onAdLoaded has stored interstitialAd.
 */
package com.velrevel.zombie.clash.idle.strategy.nads.ad.smaato;

import android.util.SparseArray;

import com.zenratra.core.plugin.PluginHost;
import com.zenratra.utils.LogUtils;
import com.velrevel.zombie.clash.idle.strategy.ads.model.AdBase;
import com.velrevel.zombie.clash.idle.strategy.nads.AdManager;
import com.velrevel.zombie.clash.idle.strategy.nads.ad.InterstitialAdAdapter;
import com.smaato.sdk.interstitial.EventListener;
import com.smaato.sdk.interstitial.Interstitial;
import com.smaato.sdk.interstitial.InterstitialAd;
import com.smaato.sdk.interstitial.InterstitialError;
import com.smaato.sdk.interstitial.InterstitialRequestError;
import com.smaato.sdk.unifiedbidding.UBBid;
import com.smaato.sdk.unifiedbidding.UBBidRequestError;
import com.smaato.sdk.unifiedbidding.UnifiedBidding;
import com.velrevel.zombie.clash.idle.strategy.ads.common.AdType;
import com.velrevel.zombie.clash.idle.strategy.nads.model.AdsData;
import com.velrevel.zombie.clash.idle.strategy.nads.service.AdCacheManager;
import com.velrevel.zombie.clash.idle.strategy.nads.service.AdConfigService;
import com.velrevel.zombie.clash.idle.strategy.nads.util.SparseArrayUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SmaatoBiddingInterstital extends InterstitialAdAdapter {


    /**
     * Assigned in this class only by onAdLoaded; while it is null, show is a no-op.
     */
    InterstitialAd interstitialAd;
    /**
     * Second underscore-separated token of adData.adId, so "smaato_12345" gives "12345" and an id
     * with no underscore gives null. loadAd fills it, and prebidListener reuses it when
     * registering eventListener.
     */
    String adSpaceId;

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public void loadAd() {
        // If init returns early without a publisher id, the flag stays false and the next load
        // tries init again.
        if (!SmaatoSDK.isInitSmatto) {
            SmaatoSDK.init();
        }
        AdManager.getInstance().smaatoSetAge();
        adSpaceId = SmaatoSDK.parseAdSpaceId(adData.adId);
        // An exception from starting the bid or from onAdStartLoad lands in the catch. A bid that
        // fails later is reported through prebidListener instead.
        try {
            //开始加载广告
            UnifiedBidding.a(adSpaceId, prebidListener);
            adsListener.onAdStartLoad(adData);
        } catch (Exception e) {
            LogUtils.logException(e);
            loading = false;
            adsListener.onAdError(adData, "SmaatoBiddingInterstital loadAd is Exception", e);
        }
    }


    /**
     * A non-null bid registers eventListener and re-scores the configured interstitial sources.
     * Otherwise a non-null request error clears the flags and reports the failure. When both
     * arguments are null, nothing happens.
     */
    private UnifiedBidding.PrebidListener prebidListener = new UnifiedBidding.PrebidListener() {
        final SmaatoBiddingInterstital interstitial = SmaatoBiddingInterstital.this;

        @Override
        public void onPrebidResult(UBBid ubBid, UBBidRequestError ubBidRequestError) {
            CopyOnWriteArrayList<AdBase> failAds = null;
            if (ubBid != null) {
                // ubBid.price is the bid price, and it is written into the score of every "smaato"
                // entry below.
                double ubBidPrice = ubBid.price;
                if (LogUtils.isDebug()) {
                    LogUtils.log("SmaatoBiddingInterstital_ubBid: " + ubBidPrice);
                }
                //广告加载相关事件回调
                Interstitial.a(interstitial.adSpaceId, interstitial.eventListener);

                // These are the shared AdsData objects from allAdDatas, so the smaato score
                // written below is seen by every other reader of that map.
                ArrayList<AdsData> couldUseAdid = AdConfigService.getInstance().allAdDatas.get(AdType.TYPE_INTERSTITIAL_HASH);
                ArrayList<AdBase> couldUseAdCache_Interstital = new ArrayList<>(4);
                ArrayList<AdBase> loadingAdid = new ArrayList<>(4);
                ArrayList<AdBase> notLoadingAds = new ArrayList<>(4);
                int currentAdHash = AdType.TYPE_INTERSTITIAL_HASH;
                // With no failMap entry for the hash, failAds stays null and no source is
                // excluded as failed.
                SparseArray<CopyOnWriteArrayList<AdBase>> failBaseList = AdManager.getInstance()
                        .failMap;
                if (SparseArrayUtils.containsKey(failBaseList, currentAdHash)) {
                    failAds = failBaseList.get(currentAdHash);
                }
                // The three empty lists are passed in to be filled. The loop afterwards consults
                // loadingAdid to skip sources and couldUseAdCache_Interstital for logging.
                AdCacheManager.getInstance().chooseAds("interstitial", couldUseAdid, loadingAdid, couldUseAdCache_Interstital, notLoadingAds);
                // Gathers sources that outbid this adapter, or that outrank it while scoring zero.
                List<AdsData> biddingList = new ArrayList<>();

                // The smaato score is overwritten before the exclusion checks, so a smaato entry
                // that is skipped as failed or loading still keeps the new price.
                for (AdsData data : couldUseAdid) {
                    if (data.name.equals("smaato")) {
                        data.score = ubBidPrice;
                    }
                    //排除广告加载失败的平台
                    if (failAds != null && failAds.contains(data)) {
                        LogUtils.logEvent("SmaatoBiddingInterstital", "排除中", data.name, "interstitial", null, "排除广告加载失败的平台....  score:" + data.score + "  优先级为：" + data.current_priority);
                        continue;
                    }
                    //排除正在加载的平台
                    if (loadingAdid.contains(data)) {
                        LogUtils.logEvent("SmaatoBiddingInterstital", "排除中", data.name, "interstitial", null, "排除正在loding的....  score:" + data.score + "  优先级为：" + data.current_priority);
                        continue;
                    }
                    //该平台的出价高于自己的竞价
                    if (ubBidPrice < data.score) {
                        biddingList.add(data);
                    }
                    //该平台出价为0，但优先级高于当前平台
                    // A zero-score source still qualifies when its current_priority is above this
                    // adapter's own.
                    if (data.score == 0.0 && data.current_priority > ((AdsData) interstitial.adData).current_priority) {
                        biddingList.add(data);
                    }
                    // Cached sources are only logged here; they are neither excluded nor added.
                    if (couldUseAdCache_Interstital.contains(data)) {
                        LogUtils.logEvent("SmaatoBiddingInterstital", "checkFBidding", data.name, "interstitial", null, "缓存成功的广告平台....  score:" + data.score + "  优先级为：" + data.current_priority);
                    }
                }
            } else if (ubBidRequestError != null) {
                // A failed bid never registers eventListener, so this branch is the only place
                // that clears the flags and reports the error.
                interstitial.ready = false;
                interstitial.loading = false;
                interstitial.adsListener.onAdError(interstitial.adData, ubBidRequestError.a.toString(), null);
            }
        }
    };


    @Override
    public void show(String page) {
        // Exceptions from the SDK call are logged and swallowed, so callers get no failure signal
        // from show.
        try {
            if (interstitialAd != null) {
                // page is recorded on adData only when an ad is held.
                adData.page = page;
                interstitialAd.a(PluginHost.activity);
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }


    /**
     * Translates SDK events into adsListener calls. onAdLoaded is the only place where ready
     * becomes true and interstitialAd is stored.
     */
    EventListener eventListener = new EventListener() {
        final SmaatoBiddingInterstital interstitial = SmaatoBiddingInterstital.this;

        @Override
        public void onAdClicked(InterstitialAd interstitialAd) {
            interstitial.adsListener.onAdClicked(interstitial.adData);
        }

        @Override
        public void onAdClosed(InterstitialAd interstitialAd) {
            interstitial.adsListener.onAdClosed(interstitial.adData);
        }

        @Override
        public void onAdError(InterstitialAd interstitialAd, InterstitialError interstitialError) {
            interstitial.ready = false;
            interstitial.loading = false;
            interstitial.adsListener.onAdError(interstitial.adData, interstitialError.toString(), null);
        }

        @Override
        public void onAdFailedToLoad(InterstitialRequestError interstitialRequestError) {
            LogUtils.log("SmaatoBiddingInterstital is onAdFailedToLoad...");
            // Unlike onAdError, this callback leaves ready as it was.
            interstitial.loading = false;
            interstitial.adsListener.onAdError(interstitial.adData, interstitialRequestError.toString(), null);
        }

        @Override
        public void onAdImpression(InterstitialAd interstitialAd) {
            LogUtils.log("SmaatoBiddingInterstital is onAdImpression...");
        }

        @Override
        public void onAdLoaded(InterstitialAd interstitialAd) {
            interstitial.interstitialAd = interstitialAd;
            interstitial.ready = true;
            interstitial.loading = false;
            interstitial.adsListener.onAdLoadSucceeded(interstitial.adData);
        }

        @Override
        public void onAdOpened(InterstitialAd interstitialAd) {
            // ready drops on open, so isReady reports false from then on. interstitialAd keeps its
            // old reference until the next onAdLoaded.
            interstitial.ready = false;
            interstitial.loading = false;
            interstitial.adsListener.onAdShow(interstitial.adData);
        }

        @Override
        public void onAdTTLExpired(InterstitialAd interstitialAd) {
            // Expiry is reported through onAdError with a fixed message and clears ready like any
            // other error.
            interstitial.ready = false;
            interstitial.loading = false;
            interstitial.adsListener.onAdError(interstitial.adData, "onAdTTLExpired is A Creative resource‘ s TTL expired.", null);
        }
    };

    @Override
    public String getName() {
        // This matches the source name that onPrebidResult compares against when it overwrites
        // scores.
        return "smaato";
    }
}
