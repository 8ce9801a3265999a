/*
 * Loads an InMobi banner when the core calls loadAd, and reports the result through the listener's
 * ready and loading flags. bindView then places the banner in adLayout. Every call to loadAd
 * replaces the banner, and bindView uses only the latest one, and only while ready is set. The
 * shared eventListener turns SDK results into adsListener events.
 */
package com.velrevel.zombie.clash.idle.strategy.nads.ad.inmobi;

import android.widget.RelativeLayout;

import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiBanner;
import com.inmobi.ads.listeners.BannerAdEventListener;
import com.velrevel.zombie.clash.idle.strategy.ads.common.AdSize;
import com.velrevel.zombie.clash.idle.strategy.nads.ad.NativeAdAdapter;
import com.zenratra.core.plugin.PluginHost;

import java.util.Map;

/**
 * Native adapter: an InMobi 320x250 dp banner, loaded on loadAd and put into adLayout by bindView,
 * as AdMobNative does with its medium rectangle.
 */
public class InMoBiAdNative extends NativeAdAdapter {
    /**
     * This is replaced on every loadAd; bindView only uses the latest.
     */
    private InMobiBanner banner;

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public void loadAd() {
        try {
            // init only becomes true inside the SDK's callback, so the load below goes ahead
            // whether or not initialization has finished.
            if (!InMoBiAdSdk.init) {
                InMoBiAdSdk.initAd();
            }
            // The placement is the second "_" segment of adId, as a number.
            String[] ids = adData.adId.split("_");
            // For example, an adId of "inmobi_1234567" gives 1234567. With no second segment,
            // parseLong("") throws, and the catch reports the error.
            long placementId = Long.parseLong(ids.length >= 2 ? ids[1] : "");
            banner = new InMobiBanner(PluginHost.appContext, placementId);
            banner.setListener(eventListener);
            // The size is 320x250 dp converted to pixels; at a density of 2.0 that is 640x500.
            banner.setLayoutParams(new RelativeLayout.LayoutParams((int) (AdSize.density * 320), (int) (AdSize.density * 250)));
            // Auto-refresh is off, so the bound banner changes only through a new loadAd.
            banner.setEnableAutoRefresh(false);
            banner.setAnimationType(InMobiBanner.AnimationType.ANIMATION_OFF);
            banner.load();
            adsListener.onAdStartLoad(adData);
        } catch (Exception e) {
            // No SDK callback will come for this attempt, so loading is cleared here.
            loading = false;
            adsListener.onAdError(adData, "InMoBiAdNative start load error", e);
        }
    }

    /**
     * Puts the loaded banner into adLayout and reports the show; does nothing before a load.
     */
    @Override
    public void bindView(String page) {
        if (adLayout != null && banner != null && ready) {
            adData.page = page;
            adLayout.removeAllViews();
            adLayout.addView(banner);
            // Clearing ready means the same banner can't be bound twice; a new load is needed
            // before bindView does anything again.
            ready = false;
            adsListener.onAdShow(adData);
        }
    }

    @Override
    public String getName() {
        return "inmobi";
    }

    /**
     * One listener serves every banner this adapter creates, and it always reports the current
     * adData.
     */
    private final BannerAdEventListener eventListener = new BannerAdEventListener() {
        @Override
        public void onAdLoadSucceeded(InMobiBanner inMobiBanner, AdMetaInfo adMetaInfo) {
            ready = true;
            loading = false;
            adsListener.onAdLoadSucceeded(adData);
        }

        @Override
        public void onAdLoadFailed(InMobiBanner inMobiBanner, InMobiAdRequestStatus status) {
            ready = false;
            loading = false;
            // A no-fill becomes onAdNoFound; every other failure becomes onAdError with the SDK
            // message and code.
            if (status.getStatusCode() == InMobiAdRequestStatus.StatusCode.NO_FILL) {
                adsListener.onAdNoFound(adData);
            } else {
                adsListener.onAdError(adData, status.getMessage() + " Code: " + status.getStatusCode(), null);
            }
        }

        @Override
        public void onAdClicked(InMobiBanner inMobiBanner, Map<Object, Object> map) {
            adsListener.onAdClicked(adData);
        }
    };
}
