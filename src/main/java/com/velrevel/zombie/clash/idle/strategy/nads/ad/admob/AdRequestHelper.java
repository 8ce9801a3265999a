/*
 * Builds a plain AdRequest with nothing extra set, so every admob and adnative load gets identical
 * request options.
 */
package com.velrevel.zombie.clash.idle.strategy.nads.ad.admob;

import com.google.android.gms.ads.AdRequest;

/**
 * Builds the AdRequest every admob and adnative load sends. The child-directed tag is not set
 * here: AdMobSDK.initAd applies it to all requests through MobileAds.setRequestConfiguration.
 */
public class AdRequestHelper {

    public static AdRequest getAdRequest() {
        return new AdRequest.Builder().build();
    }
}
