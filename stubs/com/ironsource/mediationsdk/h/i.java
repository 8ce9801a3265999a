/*
 * Stand-in for the IronSource SDK's interstitial listener (obfuscated name h.i). Each callback
 * carries the instance id of the ad.
 */
package com.ironsource.mediationsdk.h;

import com.ironsource.mediationsdk.e.c_2;

public interface i {
    void onInterstitialAdReady(String instanceId);

    void onInterstitialAdLoadFailed(String instanceId, c_2 error);

    void onInterstitialAdOpened(String instanceId);

    void onInterstitialAdClosed(String instanceId);

    void onInterstitialAdShowFailed(String instanceId, c_2 error);

    void onInterstitialAdClicked(String instanceId);
}
