/*
 * Runs a Smaato unified-bidding banner. loadAd ensures the SDK is initialised and sets the age,
 * then, if canLoad allows, load creates a sized BannerView, requests a bid through
 * UnifiedBidding.a and reports the start. prebidListener receives the outcome: on a bid it
 * prepares the view, attaches eventListener and compares the configured banner sources with the
 * bid price; on an error it resets the flags. eventListener then moves ready, loading and canLoad
 * as the view loads, fails or expires. getBannerView hands out the view, closes the gate and
 * schedules the next round.
 */
package com.velrevel.zombie.clash.idle.strategy.nads.ad.smaato;

import android.os.Handler;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.zenratra.core.plugin.PluginHost;
import com.zenratra.utils.LogUtils;
import com.velrevel.zombie.clash.idle.strategy.ads.common.AdSize;
import com.velrevel.zombie.clash.idle.strategy.ads.common.AdType;
import com.velrevel.zombie.clash.idle.strategy.ads.model.AdBase;
import com.velrevel.zombie.clash.idle.strategy.nads.AdManager;
import com.velrevel.zombie.clash.idle.strategy.nads.ad.BannerAdAdapter;
import com.velrevel.zombie.clash.idle.strategy.nads.model.AdsData;
import com.velrevel.zombie.clash.idle.strategy.nads.service.AdCacheManager;
import com.velrevel.zombie.clash.idle.strategy.nads.service.AdConfigService;
import com.velrevel.zombie.clash.idle.strategy.nads.util.SparseArrayUtils;
import com.smaato.sdk.banner.ad.AutoReloadInterval;
import com.smaato.sdk.banner.ad.BannerAdSize;
import com.smaato.sdk.banner.widget.BannerError;
import com.smaato.sdk.banner.widget.BannerView;
import com.smaato.sdk.unifiedbidding.UBBannerSize;
import com.smaato.sdk.unifiedbidding.UBBid;
import com.smaato.sdk.unifiedbidding.UBBidRequestError;
import com.smaato.sdk.unifiedbidding.UnifiedBidding;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

public class SmaatoBiddingBanner extends BannerAdAdapter {

    /**
     * Replaced on every load, so getBannerView returns whatever view the latest round built.
     */
    BannerView bannerView;
    /**
     * Parsed from adData.adId on each load and used for both the bid request and the view setup.
     */
    String bidSourceId;
    /**
     * Gate for loadAd: cleared when a banner is handed out and set again only on an exception, bid
     * error, load failure or TTL expiry.
     */
    boolean canLoad = true;

    @Override
    public View getBannerView() {

        // The delayed task calls load directly, so the next round runs even though canLoad is now
        // false.
        ready = false;
        loading = false;
        canLoad = false;
        // Start the next bidding round after the current banner has been shown for a while
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                load();
            }
        }, 45000);

        // Returned even if the current view never finished loading; null if load has never run.
        return bannerView;
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    public void load() {

        bidSourceId = SmaatoSDK.parseAdSpaceId(adData.adId);
        try {

            bannerView = new BannerView(PluginHost.appContext);
            ViewGroup.LayoutParams adParams = null;
            // Sizes are dp converted to px. At density 2.0, style 0 gives 640x100. The 728 unit
            // gives full width (MATCH_PARENT) by 180, and any other size gives 640x110.
            if (AdConfigService.banner_style == 0) {
                adParams = new ViewGroup.LayoutParams((int) (320.0F * AdSize.density), (int) (50.0F * AdSize.density));
            } else {
                switch (AdSize.adSize) {
                    case ADSIZE_UNIT_728:
                        adParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (90.0f * AdSize.density));
                        break;
                    default:
                        adParams = new ViewGroup.LayoutParams((int) (320.0f * AdSize.density), (int) (55.0f * AdSize.density));
                        break;
                }
            }
            bannerView.setLayoutParams(adParams);

            // Asks for a 320x50 bid; the result, bid or error, is delivered to prebidListener,
            // which finishes setting up the view.
            UnifiedBidding.a(bidSourceId, UBBannerSize.XX_LARGE_320x50, prebidListener);

            adsListener.onAdStartLoad(adData);
        } catch (Exception e) {
            LogUtils.error(e + " SmaatoBiddingBanner loadAd is Exception.");
            // Reopening the gate here lets the next loadAd retry after a failed setup.
            loading = false;
            canLoad = true;
            adsListener.onAdError(adData, "SmaatoBiddingBanner loadAd is Exception", e);
        }
    }

    @Override
    public void loadAd() {

        // The age setting is applied on every call, even when the gate then refuses the load.
        if (!SmaatoSDK.isInitSmatto) {
            SmaatoSDK.init();
        }
        AdManager.getInstance().smaatoSetAge();
        if (!canLoad)
            return;

        load();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // No view exists before the first load, or when the load threw before making it.
        if (bannerView != null) {
            bannerView.e();
        }
    }

    @Override
    public String getName() {
        return "smaato";
    }

    private UnifiedBidding.PrebidListener prebidListener = new UnifiedBidding.PrebidListener() {

        @Override
        public void onPrebidResult(UBBid ubBid, UBBidRequestError ubBidRequestError) {
            // The error branch runs only when no bid came back; a bid is used even if an error
            // object is also present.
            if (ubBid != null) {
                // The bid price becomes the score of every configured source named smaato in the
                // loop below.
                double scoreD = ubBid.price;
                if (LogUtils.isDebug()) {
                    LogUtils.log("SmaatoBiddingBanner_ubBid: " + scoreD);
                }
                bannerView.a(bidSourceId, BannerAdSize.XX_LARGE_320x50);
                // Auto reload is turned off, so a new banner comes only from a new bid round.
                bannerView.setAutoReloadInterval(AutoReloadInterval.DISABLED);

                //event listener
                bannerView.setEventListener(eventListener);

                // All configured banner sources; chooseAds fills the loading, loaded and
                // not-loading lists from them.
                ArrayList<AdsData> adDatas = AdConfigService.getInstance().allAdDatas.get(AdType.TYPE_BANNER_HASH);
                ArrayList<AdBase> loadedAds = new ArrayList<>(4);
                ArrayList<AdBase> loadingAds = new ArrayList<>(4);
                ArrayList<AdBase> notLoadingAds = new ArrayList<>(4);
                CopyOnWriteArrayList<AdBase> failAds = null;
                int adTypeToHash = AdType.TYPE_BANNER_HASH;

                SparseArray<CopyOnWriteArrayList<AdBase>> failMap = AdManager.getInstance().failMap;
                // failAds stays null when banners have no failure list, which skips the failure
                // filter below.
                if (SparseArrayUtils.containsKey(failMap, adTypeToHash)) {
                    failAds = failMap.get(adTypeToHash);
                }
                AdCacheManager.getInstance().chooseAds("banner", adDatas, loadingAds, loadedAds, notLoadingAds);

                ArrayList<AdsData> ecpmList = new ArrayList<>();
                for (AdsData ad : adDatas) {
                    if (ad.name.equals("smaato")) {
                        ad.score = scoreD;
                    }
                    // Sources in the failure list or still loading are logged and skipped before
                    // any comparison.
                    if (failAds != null && failAds.contains(ad)) {
                        LogUtils.logEvent("SmaatoBiddingBanner", "排除中", ad.name, "banner",
                                null, "排除广告加载失败的平台....  score:" + ad.score + "  优先级为：" + ad.current_priority);
                        continue;
                    }
                    if (loadingAds.contains(ad)) {
                        LogUtils.logEvent("SmaatoBiddingBanner", "排除中", ad.name, "banner",
                                null, "排除正在loding的...." + "  score:" + ad.score + "  优先级为：" + ad.current_priority);
                        continue;
                    }
                    // A source is added if its score beats the bid, or if it is unscored with a
                    // higher current_priority than this adapter. With a bid of 1.5, a source
                    // scored 2.0 is added and one scored 1.0 is not; the smaato entry, now equal
                    // to the bid, fails the first test.
                    if (scoreD < ad.score)
                        ecpmList.add(ad);
                    if (ad.score == 0 && ad.current_priority > ((AdsData) adData).current_priority)
                        ecpmList.add(ad);
                    if (loadedAds.contains(ad))
                        LogUtils.logEvent("SmaatoBiddingBanner", "checkFBidding", ad.name, "banner",
                                null, "缓存成功的广告平台....  score:" + ad.score + "  优先级为：" + ad.current_priority);
                }
            } else if (ubBidRequestError != null) {
                // A bid error clears both flags and reopens the gate so loadAd can start a fresh
                // round.
                ready = false;
                loading = false;
                canLoad = true;
                adsListener.onAdError(adData, ubBidRequestError.a.toString(), null);
            }
        }
    };

    BannerView.EventListener eventListener = new BannerView.EventListener() {
        @Override
        public void onAdLoaded(BannerView bannerView) {


            // This is the only place ready becomes true, so isReady waits for the view itself to
            // load, not just for a bid.
            ready = true;
            loading = false;

            adsListener.onAdLoadSucceeded(adData);
        }

        @Override
        public void onAdFailedToLoad(BannerView bannerView, BannerError bannerError) {
            ready = false;
            loading = false;
            // Failure and TTL expiry both reopen canLoad and report an error, letting the next
            // loadAd begin a new bid round.
            canLoad = true;
            adsListener.onAdError(adData, bannerError.toString(), null);
        }

        @Override
        public void onAdImpression(BannerView bannerView) {
            // Impressions are only logged in debug builds; nothing is sent to adsListener.
            if (LogUtils.isDebug())
                LogUtils.log("SmaatoBanner is  onAdImpression...");
        }

        @Override
        public void onAdClicked(BannerView bannerView) {
            adsListener.onAdClicked(adData);
        }

        @Override
        public void onAdTTLExpired(BannerView bannerView) {
            ready = false;
            loading = false;
            canLoad = true;
            adsListener.onAdError(adData, "SmaatoBanner is  onAdTTLExpired", null);
        }
    };
}
