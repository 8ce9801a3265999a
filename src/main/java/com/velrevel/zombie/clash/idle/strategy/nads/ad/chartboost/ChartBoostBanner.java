/*
 * Adapts a Chartboost banner to the shared banner adapter. loadAd derives the placement from the
 * ad id, reports the start of loading, builds a banner view, and then either reports success at
 * once when content is already cached or asks the banner to cache. The listener from
 * createListener turns the banner's cache, click and show callbacks into calls on adsListener and
 * updates the inherited ready and loading flags. getBannerView hands that same view to the host
 * for layout. show has an effect only after loadAd has created the view.
 */
package com.velrevel.zombie.clash.idle.strategy.nads.ad.chartboost;

import android.view.View;

import com.chartboost.sdk.Banner.BannerSize;
import com.chartboost.sdk.ChartboostBanner;
import com.chartboost.sdk.ChartboostBannerListener;
import com.chartboost.sdk.Events.ChartboostCacheError;
import com.chartboost.sdk.Events.ChartboostCacheEvent;
import com.chartboost.sdk.Events.ChartboostClickError;
import com.chartboost.sdk.Events.ChartboostClickEvent;
import com.chartboost.sdk.Events.ChartboostShowError;
import com.chartboost.sdk.Events.ChartboostShowEvent;
import com.zenratra.core.plugin.PluginHost;
import com.zenratra.utils.LogUtils;
import com.velrevel.zombie.clash.idle.strategy.nads.ad.BannerAdAdapter;

public class ChartBoostBanner extends BannerAdAdapter {
    private final String tag = "ChartBoostBanner";
    private String placement;
    private ChartboostBanner banner = null;

    @Override
    public String getName() {
        return "chartboost";
    }

    @Override
    public View getBannerView() {
        // Null until loadAd has built a banner, and still null if that first construction threw.
        return banner;
    }

    @Override

    public boolean isReady() {
        // The inherited flag is set by loadAd or onAdCached and cleared by onAdShown or by any
        // error.
        return ready;
    }

    @Override
    public void loadAd() {
        try {
            placement = ChartBoostSdk.getPlacement(adData.adId);
            adsListener.onAdStartLoad(adData);

            // Each load builds a new view, so a view fetched earlier through getBannerView is no
            // longer the one this adapter shows.
            banner = new ChartboostBanner(PluginHost.activity, placement, BannerSize.STANDARD, createListener());
            // Automatic refresh is off, so new content arrives only through the cache() call made
            // by loadAd.
            banner.setAutomaticallyRefreshesContent(false);
            // When content is already cached, success is reported directly instead of waiting for
            // onAdCached.
            if (banner.isCached()) {
                ready = true;
                loading = false;
                adsListener.onAdLoadSucceeded(adData);

            } else {
                banner.cache();
            }
        } catch (Exception e) {
            // Any failure while building or caching the banner ends here and is reported as a load
            // error.
            LogUtils.logException(e);
            ready = false;
            adsListener.onAdError(adData, "ChartBoostBanner start load error", e);
        }
    }

    @Override
    public void show() {
        // Calling show before loadAd has built a banner does nothing.
        if (banner != null) {
            banner.show();
        }
    }

    private ChartboostBannerListener createListener() {
        return new ChartboostBannerListener() {
            @Override
            public void onAdCached(ChartboostCacheEvent chartboostCacheEvent, ChartboostCacheError chartboostCacheError) {
                if (LogUtils.isDebug()) {
                    LogUtils.log(tag + " onAdCached !");
                }
                // A non-null error means caching failed, and its code becomes the error text.
                if (chartboostCacheError != null) {
                    adsListener.onAdError(adData, "Code: " + chartboostCacheError.code, null);
                    ready = false;
                    loading = false;
                } else {
                    ready = true;
                    loading = false;
                    adsListener.onAdLoadSucceeded(adData);
                }
            }

            @Override
            public void onAdClicked(ChartboostClickEvent chartboostClickEvent, ChartboostClickError chartboostClickError) {
                if (LogUtils.isDebug()) {
                    LogUtils.log(tag + " onAdClicked !");
                }
                // A click error is reported as an error and also drops readiness, so a new load is
                // needed.
                if (chartboostClickError != null) {
                    adsListener.onAdError(adData, "Code: " + chartboostClickError.code, null);
                    ready = false;
                    loading = false;
                } else {
                    adsListener.onAdClicked(adData);
                }
            }

            @Override
            public void onAdShown(ChartboostShowEvent chartboostShowEvent, ChartboostShowError chartboostShowError) {
                if (LogUtils.isDebug()) {
                    LogUtils.log(tag + " onAdShown !");
                }
                if (chartboostShowError != null) {
                    adsListener.onAdError(adData, "Code: " + chartboostShowError.code, null);
                }
                // A shown banner counts as used whether or not the show failed, so isReady stays
                // false until the next load succeeds.
                ready = false;
                loading = false;
            }


        };
    }
}
