package com.velrevel.zombie.clash.idle.strategy.nads;

import com.zenratra.utils.LogUtils;
import com.velrevel.zombie.clash.idle.strategy.ads.model.AdBase;
import com.velrevel.zombie.clash.idle.strategy.nads.listener.AdsListener;
import com.velrevel.zombie.clash.idle.strategy.nads.model.AdsData;
import com.velrevel.zombie.clash.idle.strategy.nads.service.AdConfigService;
import com.velrevel.zombie.clash.idle.strategy.nads.service.AdCtrlManager;
import com.velrevel.zombie.clash.idle.strategy.nads.util.AdImpressionsUtil;
import com.velrevel.zombie.clash.idle.strategy.nads.util.NGLog;

/**
 * Normalises every ad event through replaceAd, updates load timestamps, then forwards to
 * manager.adsListener if set; null ads are dropped.
 */
class AdManager$3 extends AdsListener {
    final AdManager manager;

    AdManager$3(AdManager adManager) {
        super();
        manager = adManager;
    }

    @Override
    public void onAdClicked(AdBase ad) {
        if (ad == null) {
            return;
        }
        ad = AdConfigService.getInstance().replaceAd(ad);
        super.onAdClicked(ad);
        if (LogUtils.isDebug()) {
            NGLog.d("NGAds_adsListener_[onAdClicked]: ", ad);
        }
        if (manager.adsListener != null) {
            manager.adsListener.onAdClicked(ad);
        }
    }

    @Override
    public void onAdClosed(AdBase ad) {
        if (ad == null) {
            return;
        }
        // Closing zeroes both load and failure times before the ad is replaced.
        ad.adLoadedTime = 0;
        ad.lastLoadFailedTime = 0;
        ad = AdConfigService.getInstance().replaceAd(ad);
        super.onAdClosed(ad);
        if (LogUtils.isDebug()) {
            NGLog.d("NGAds_adsListener_[onAdClosed]: ", ad);
        }
        manager.handleAdClosed(ad);
        if (manager.adsListener != null) {
            manager.adsListener.onAdClosed(ad);
        }
        // Ads closed on the "home" page never trigger isConfigurationBidding.
        if ("home".equals(ad.page)) {
            return;
        }
        // Only types other than offerwall, native and banner reach isConfigurationBidding.
        if (!"offerwall".equals(ad.type) && !"native".equals(ad.type) && !"banner".equals(ad.type)) {
            manager.isConfigurationBidding(ad.type);
            return;
        }
    }

    @Override
    public void onAdError(AdBase adBase, String error, Exception e) {
        if (adBase == null) {
            return;
        }
        adBase.adLoadedTime = 0;
        // A failure stamps the current time and clears the loaded and start times.
        adBase.lastLoadFailedTime = System.currentTimeMillis();
        adBase.adStartLoadTime = 0;
        adBase = AdConfigService.getInstance().replaceAd(adBase);
        super.onAdError(adBase, error, e);
        if (LogUtils.isDebug()) {
            NGLog.d("NGAds_adsListener_[onAdError]-----------: ", adBase);
        }
        // "fineadboost" ads skip failure handling and all bidding follow-up, but adsListener is
        // still told of the error.
        if (!"fineadboost".equals(adBase.name)) {
            manager.handleAdFailed(adBase);
        }
        if (manager.adsListener != null) {
            manager.adsListener.onAdError(adBase, error, e);
        }
        if ("fineadboost".equals(adBase.name)) {
            return;
        }
        if (!"offerwall".equals(adBase.type) && !"native".equals(adBase.type) && !"banner".equals(adBase.type)) {
            // A failed fbidding load restarts random-delay bidding instead of comparing bids
            // again.
            if ("fbidding".equals(adBase.name)) {
                LogUtils.trace("AdManager", adBase.type, adBase.page, "fbidding缓存失败....-> return");
                manager.startRandomBidding(adBase.type);
                return;
            }
            LogUtils.trace("AdManager", adBase.type, adBase.page, "在缓存失败里面比价...onAdError");
            manager.checkFBidding(adBase.type);
            return;
        }
    }

    @Override
    public void onAdInit(AdBase ad) {
        if (ad == null) {
            return;
        }
        ad = AdConfigService.getInstance().replaceAd(ad);
        super.onAdInit(ad);
        if (LogUtils.isDebug()) {
            NGLog.d("NGAds_adsListener_[onAdInit]: ", ad);
        }
        if (manager.adsListener != null) {
            manager.adsListener.onAdInit(ad, ad.adId);
        }
    }

    @Override
    public void onAdLoadSucceeded(AdBase ad) {
        if (ad == null) {
            return;
        }
        // Success stamps adLoadedTime and clears the failure and start times.
        ad.adLoadedTime = System.currentTimeMillis();
        ad.lastLoadFailedTime = 0;
        ad.adStartLoadTime = 0;
        ad = AdConfigService.getInstance().replaceAd(ad);
        super.onAdLoadSucceeded(ad);
        if (LogUtils.isDebug()) {
            NGLog.d("NGAds_adsListener_[onAdLoadSucceeded]: ", ad);
        }
        // "fineadboost" ads skip handleAdLoaded and the bid comparison below; adsListener still
        // hears the success.
        if (!"fineadboost".equals(ad.name)) {
            manager.handleAdLoaded(ad);
        }
        if (manager.adsListener != null) {
            manager.adsListener.onAdLoadSucceeded(ad);
        }
        if ("fineadboost".equals(ad.name)) {
            return;
        }
        if (!"offerwall".equals(ad.type) && !"native".equals(ad.type) && !"banner".equals(ad.type)) {
            LogUtils.trace("AdManager", ad.type, ad.page, "在缓存成功里面比价...onAdLoadSucceeded()");
            manager.checkFBidding(ad.type);
            return;
        }
    }

    @Override
    public void onAdNoFound(AdBase ad) {
        if (ad == null) {
            return;
        }
        // Same timestamp rule as onAdError, but no bidding follow-up runs after a no-fill.
        ad.adLoadedTime = 0;
        ad.lastLoadFailedTime = System.currentTimeMillis();
        ad.adStartLoadTime = 0;
        ad = AdConfigService.getInstance().replaceAd(ad);
        super.onAdNoFound(ad);
        if (LogUtils.isDebug()) {
            NGLog.d("NGAds_adsListener_[onAdNoFound]: ", ad);
        }
        if (!"fineadboost".equals(ad.name)) {
            manager.handleAdFailed(ad);
        }
        if (manager.adsListener != null) {
            manager.adsListener.onAdNoFound(ad);
        }
    }

    @Override
    public void onAdShow(AdBase ad) {
        if (ad == null) {
            return;
        }
        ad.adLoadedTime = 0;
        ad.lastLoadFailedTime = 0;
        ad = AdConfigService.getInstance().replaceAd(ad);
        super.onAdShow(ad);
        // Impressions are counted and saved only for non-"fineadboost" ads; the cast requires the
        // replaced ad to be an AdsData.
        if (!"fineadboost".equals(ad.name)) {
            ((AdsData) ad).current_impressions.had_impressions++;
            AdImpressionsUtil.save((AdsData) ad);
        }
        if (LogUtils.isDebug()) {
            NGLog.d("NGAds_adsListener_[onAdShow]: ", ad);
        }
        AdCtrlManager.getInstance().resetShowFrequency(ad.type, ad.page);
        // Requires an adapter group registered under the type's hashCode; without one this line
        // throws.
        manager.onShowMap.put(ad.type.hashCode(), manager.allAdApters.get(ad.type.hashCode()).get(manager.getAdapterSparseArrayKey(ad)));
        // Shows on "home" or "switchin" leave adLastShowTimeMap untouched.
        if (!("home".equals(ad.page) || "switchin".equals(ad.page))) {
            AdConfigService.getInstance().adLastShowTimeMap.put(ad.type, System.currentTimeMillis());
        }
        if (manager.adsListener != null) {
            manager.adsListener.onAdShow(ad);
        }
        AdConfigService.getInstance().checkUpdateData();
        if (!"offerwall".equals(ad.type) && !"native".equals(ad.type) && !"banner".equals(ad.type)) {
            // A show blocks further bidding for its type except on "home"; random and check
            // bidding stop in both cases.
            if (!"home".equals(ad.page)) {
                LogUtils.logEvent("AdManager", "onAdShow", "fbidding", ad.type, null, "展示时不再进行bidding比价... canBid set为 false");
                AdManager.canbidValueMap.put(ad.type, false);
            }
            manager.stopRadomBidding(ad.type);
            manager.stopCheckBidding(ad.type);
            return;
        }
    }

    @Override
    public void onAdStartLoad(AdBase ad) {
        if (ad == null) {
            return;
        }
        ad.adLoadedTime = 0;
        ad.lastLoadFailedTime = 0;
        ad = AdConfigService.getInstance().replaceAd(ad);
        super.onAdStartLoad(ad);
        if (LogUtils.isDebug()) {
            NGLog.d("NGAds_adsListener_[onAdStartLoad]: ", ad);
        }
        if (manager.adsListener != null) {
            manager.adsListener.onAdStartLoad(ad);
        }
    }

    @Override
    public void onAdView(AdBase ad) {
        if (ad == null) {
            return;
        }
        ad = AdConfigService.getInstance().replaceAd(ad);
        super.onAdView(ad);
        if (LogUtils.isDebug()) {
            NGLog.d("NGAds_adsListener_[onAdView]: ", ad);
        }
        if (manager.adsListener != null) {
            manager.adsListener.onAdView(ad);
        }
    }

    @Override
    public void onAdViewEnd(AdBase ad) {
        if (ad == null) {
            return;
        }
        // View end clears only adLoadedTime; failure and start times are left as they are.
        ad.adLoadedTime = 0;
        ad = AdConfigService.getInstance().replaceAd(ad);
        super.onAdViewEnd(ad);
        if (LogUtils.isDebug()) {
            NGLog.d("NGAds_adsListener_[onAdViewEnd]: ", ad);
        }
        if (manager.adsListener != null) {
            manager.adsListener.onAdViewEnd(ad);
        }
    }

    @Override
    public void onRewarded(AdBase ad) {
        if (ad == null) {
            return;
        }
        // A reward clears adLoadedTime before the ad is replaced and forwarded.
        ad.adLoadedTime = 0;
        ad = AdConfigService.getInstance().replaceAd(ad);
        super.onRewarded(ad);
        if (LogUtils.isDebug()) {
            NGLog.d("NGAds_adsListener_[onRewarded]: ", ad);
        }
        if (manager.adsListener != null) {
            manager.adsListener.onRewarded(ad);
        }
    }
}
