/*
 * Wraps the in-house BannerAdView as one shared banner adapter. loadAd builds the view on first
 * use with a listener that sets the inherited ready and loading flags, then sizes it from the
 * config and starts a load. getBannerView clears ready, asks the view to show, and returns it only
 * when DataAdapter reports a self banner. isReady needs both this adapter's flag and the view's
 * own readiness.
 */
package com.velrevel.zombie.clash.idle.strategy.nads.ad.self;

import android.view.View;

import com.zenratra.core.plugin.PluginHost;
import com.velrevel.zombie.clash.idle.strategy.adboost.AdSize;
import com.velrevel.zombie.clash.idle.strategy.adboost.BannerAdView;
import com.velrevel.zombie.clash.idle.strategy.adboost.listener.AdListener;
import com.velrevel.zombie.clash.idle.strategy.adboost.model.DataAdapter;
import com.velrevel.zombie.clash.idle.strategy.nads.ad.BannerAdAdapter;
import com.velrevel.zombie.clash.idle.strategy.nads.model.AdsData;
import com.velrevel.zombie.clash.idle.strategy.nads.service.AdConfigService;

public class SelfBanner extends BannerAdAdapter {

    private static SelfBanner instance = null;
    private BannerAdView bannerAdView;

    /**
     * Private, so getInstance is the only way to get the adapter; the adapter name serves as both
     * the source name and the ad id.
     */
    private SelfBanner(){
        adData = new AdsData(getName(), "banner");
        adData.adId = getName();
    }

    public static SelfBanner getInstance() {
        if (instance == null) {
            instance = new SelfBanner();
        }
        return instance;
    }

    @Override
    public View getBannerView() {
        // Clearing ready before handing out the view makes isReady false until the next
        // onAdLoaded, so the same banner is not reported ready twice.
        ready = false;
        if (bannerAdView != null)
            bannerAdView.showAd();
        // Returns null when no self banner is available, or when loadAd has never run and the view
        // is still null.
        return DataAdapter.hasSelfAd("banner", null) ? bannerAdView : null;
    }

    @Override
    public boolean isReady() {

        return ready && bannerAdView != null && bannerAdView.isReady();
    }

    @Override
    public void loadAd() {
        // Only the first call creates the view and listener and sends onAdInit; later calls reuse
        // the view, resize it and reload.
        if (bannerAdView == null) {
            adsListener.onAdInit(adData);

            bannerAdView = new BannerAdView(PluginHost.appContext);
             bannerAdView.setAdListener(createAdListener());
        }

        // The style is read again on every load, so a config change takes effect at the next
        // loadAd.
        if (AdConfigService.banner_style == 0) {
            bannerAdView.setAdSize(AdSize.BANNER);
        } else {
            bannerAdView.setAdSize(AdSize.SMART_BANNER);
        }
        loading = true;
        bannerAdView.loadAd();
        adsListener.onAdStartLoad(adData);
    }

    private AdListener createAdListener() {
        return new AdListener() {
            @Override
            public void onAdClicked() {
                adsListener.onAdClicked(adData);
            }

            @Override
            public void onAdError(String message) {
                ready = false;
                loading = false;
                adsListener.onAdError(adData, message, null);
            }

            @Override
            public void onAdLoaded() {
                // A successful load only changes the flags; nothing is forwarded to adsListener.
                ready = true;
                loading = false;
            }
        };
    }

    @Override
    public String getName() {
        return "fineadboost";
    }
}
