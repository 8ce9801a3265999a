/*
 * Defines the ad lifecycle events adapters report, from init through load, show, view, click,
 * close and reward. Each method is a no-op hook to override.
 */
package com.velrevel.zombie.clash.idle.strategy.nads.listener;

import com.velrevel.zombie.clash.idle.strategy.ads.model.AdBase;

/**
 * The events an ad adapter reports. Every method is empty, so an adapter's default listener drops
 * the events until AdManager gives it the one that forwards them.
 */
public class AdsListener {

    public void onAdInit(AdBase ad) {
    }

    public void onAdStartLoad(AdBase ad) {
    }

    public void onAdLoadSucceeded(AdBase ad) {
    }

    public void onAdNoFound(AdBase ad) {
    }

    /**
     * e is null when the error comes from an SDK callback; it carries the exception only when one
     * was caught.
     */
    public void onAdError(AdBase ad, String error, Exception e) {
    }

    public void onAdShow(AdBase ad) {
    }

    public void onAdView(AdBase ad) {
    }

    public void onAdViewEnd(AdBase ad) {
    }

    public void onAdClicked(AdBase ad) {
    }

    public void onAdClosed(AdBase ad) {
    }

    /**
     * The adapters here call this only when the show asked for a reward.
     */
    public void onRewarded(AdBase ad) {
    }
}
