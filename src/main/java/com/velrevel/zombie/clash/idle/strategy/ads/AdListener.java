/*
 * Gives the host empty defaults for every ad event that AdManager's inner listener forwards, so a
 * subclass overrides only the events it needs. Each callback receives the ad object as it is after
 * AdConfigService.replaceAd.
 */
package com.velrevel.zombie.clash.idle.strategy.ads;

import com.velrevel.zombie.clash.idle.strategy.ads.model.AdBase;

/**
 * The host's listener for ad events, as AdManager forwards them. Every callback is empty here;
 * the host's subclass overrides those it handles.
 */
public abstract class AdListener {

    /**
     * adId is the ad's own adId field, which AdManager reads from the replaced ad and passes
     * alongside it.
     */
    public void onAdInit(AdBase model, String adId) {
    }

    public void onAdStartLoad(AdBase model) {
    }

    public void onAdLoadSucceeded(AdBase model) {
    }

    public void onAdNoFound(AdBase model) {
    }

    public void onAdError(AdBase model, String error, Exception e) {
    }

    public void onAdShow(AdBase model) {
    }

    public void onAdView(AdBase model) {
    }

    public void onAdViewEnd(AdBase model) {
    }

    public void onAdClicked(AdBase model) {
    }

    public void onAdClosed(AdBase model) {
    }

    public void onRewarded(AdBase model) {
    }
}
