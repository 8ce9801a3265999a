/*
 * Wraps Chartboost's static interstitial API for the one placement derived from adData. loadAd
 * reports start, then either reports success at once when Chartboost already holds an interstitial
 * for the placement or requests one. The result of that request comes back through the delegate in
 * ChartBoostSdk, which finds this adapter by location and sets its flags. show uses up the ready
 * flag before it displays.
 */
package com.velrevel.zombie.clash.idle.strategy.nads.ad.chartboost;

import com.chartboost.sdk.Chartboost;
import com.zenratra.utils.LogUtils;
import com.velrevel.zombie.clash.idle.strategy.nads.ad.InterstitialAdAdapter;

public class ChartBoostInterstitial extends InterstitialAdAdapter {

    /**
     * The instance returned by getInstance; the constructor is public, so other instances can also
     * be created.
     */
    private static final ChartBoostInterstitial instance = new ChartBoostInterstitial();
    private final String tag = "ChartBoostInterstitial";
    private String placement;


    public ChartBoostInterstitial() {
    }

    public static ChartBoostInterstitial getInstance() {
        return instance;
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public String getName() {
        return "chartboost";
    }

    @Override
    public void loadAd() {
        // The placement is stored because show reads it later; getPlacement returns an empty
        // string for an empty id.
        placement = ChartBoostSdk.getPlacement(adData.adId);
        adsListener.onAdStartLoad(adData);
        try {

            // An already cached interstitial means no delegate cache callback is needed, so
            // success is reported here.
            if (Chartboost.hasInterstitial(placement)) {
                ready = true;
                loading = false;
                adsListener.onAdLoadSucceeded(adData);

            } else {
                Chartboost.cacheInterstitial(placement);

            }


        } catch (Exception e) {
            LogUtils.logException(e);
            ready = false;
            adsListener.onAdError(adData, "ChartBoostInterstitial start load error", e);
        }
    }

    @Override
    public void show(String page) {
        if (LogUtils.isDebug()) {
            LogUtils.log(tag + " show , isReady:" + ready);
        }

        try{
            if (ready) {
                // Readiness is cleared before display, so a second show call does nothing until a
                // new load succeeds.
                ready = false;
                loading = false;
                // The page is recorded on adData before display so later listener calls carry it.
                adData.page = page;
                if (Chartboost.hasInterstitial(placement)) {
                    Chartboost.showInterstitial(placement);
                } else {
                    // The cached interstitial expired or was used up: the show fails and ends, as
                    // one with no activity on screen does.
                    adsListener.onAdError(adData, "ChartBoostInterstitial show error: no cached interstitial", null);
                    adsListener.onAdClosed(adData);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            ready = false;
            adsListener.onAdError(adData, "ChartBoostInterstitial show error", e);
        }

    }
}
