/*
 * Presents an AdMob medium-rectangle AdView as a native ad. loadAd builds the view and requests an
 * ad, and the listener sets ready and loading and reports load results. bindView moves the view
 * into adLayout and reports the show. Unlike the banner, this adapter reports a tap when the user
 * leaves the app. Pause or resume failures go to adsListener rather than only to the log.
 */
package com.velrevel.zombie.clash.idle.strategy.nads.ad.admob;

import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zenratra.core.plugin.PluginHost;
import com.zenratra.utils.LogUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.velrevel.zombie.clash.idle.strategy.nads.ad.NativeAdAdapter;

public class AdMobNative extends NativeAdAdapter {

    public AdMobNative() {
        super();
    }

    private AdView adView;

    @Override
    public void bindView(String place) {
        // Does nothing unless both the host layout and a view from loadAd exist; ready is not
        // checked here.
        if (adLayout != null && adView != null) {
            // Clearing first keeps a single ad in the layout when bindView is called again.
            adLayout.removeAllViews();
            adLayout.addView(this.adView);
            // Blocking descendant focus keeps the ad view from taking focus within the host
            // layout.
            adLayout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            this.adsListener.onAdShow(this.adData);
            // Binding uses up the loaded ad, so a new load is needed before isReady is true again.
            this.ready = false;
            // Wrap-content params with CENTER_IN_PARENT centre the view at its own size when the
            // parent is a RelativeLayout.
            RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            adParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            this.adView.setLayoutParams(adParams);
        }
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public void loadAd() {
        try {
            adsListener.onAdInit(adData);

            if (AdMobSDK.isAdmobSDKInit == false) {
                AdMobSDK.initAd(PluginHost.activity);
            }

            adView = new AdView(PluginHost.appContext);
            // The size is fixed at MEDIUM_RECTANGLE, independent of AdConfigService.
            adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
            adView.setAdListener(createAdListener());


        } catch (Exception e) {
            LogUtils.logError("initAd error", e);
        }

        try {

            adView.setAdUnitId(adData.adId);
            AdRequest adRequest = AdRequestHelper.getAdRequest();

            adView.loadAd(adRequest);
            adsListener.onAdStartLoad(adData);

        } catch (Exception e) {
            LogUtils.logError("loadAd error", e);
        }

    }

    @Override
    public void onPause() {
        try {
            if (adView != null) {
                adView.pause();
            }
        } catch (Exception e) {
            // The label "pause" or "resume" is the error text, so the two failures can be told
            // apart.
            adsListener.onAdError(adData, "pause",e);
        }
    }

    @Override
    public void onResume() {
        try {
            if (adView != null) {
                adView.resume();
            }
        } catch (Exception e) {
            adsListener.onAdError(adData, "resume",e);
        }
    }

    private AdListener createAdListener() {
        return new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                ready = false;
                loading = false;
                adsListener.onAdError(adData, String.valueOf(errorCode),null);
            }

            @Override
            public void onAdLeftApplication() {
                // Leaving the app is what this adapter reports as a click.
                adsListener.onAdClicked(adData);
            }

            @Override
            public void onAdLoaded() {
                ready = true;
                loading = false;
                adsListener.onAdLoadSucceeded(adData);
            }

            @Override
            public void onAdOpened() {
                // Opening only clears ready; no show or click is reported from here.
                ready = false;
            }
        };
    }

    @Override
    public String getName() {
        return "admob";
    }
}
