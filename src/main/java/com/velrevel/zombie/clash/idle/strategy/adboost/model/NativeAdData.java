/*
 * Pairs a campaign with the ad type its events are reported under; setSelfAdData sets both
 * together so they never disagree.
 */
package com.velrevel.zombie.clash.idle.strategy.adboost.model;

/**
 * A campaign handed to the game to draw itself as a native ad, with the ad type its events go
 * under ("native" or "selfnative"). adData is null when there was no campaign.
 */
public class NativeAdData {
    public SelfAdData adData;
    public String adType;

    public void setSelfAdData(SelfAdData data, String adType) {
        this.adData = data;
        this.adType = adType;
    }
}
