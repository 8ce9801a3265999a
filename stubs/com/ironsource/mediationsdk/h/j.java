/*
 * Stand-in for the IronSource SDK's rewarded-video listener (obfuscated name h.j). Each callback
 * carries the instance id of the ad.
 */
package com.ironsource.mediationsdk.h;

import com.ironsource.mediationsdk.e.c_2;

public interface j {
    void onRewardedVideoAdLoadSuccess(String instanceId);

    void onRewardedVideoAdLoadFailed(String instanceId, c_2 error);

    void onRewardedVideoAdOpened(String instanceId);

    void onRewardedVideoAdClosed(String instanceId);

    void onRewardedVideoAdShowFailed(String instanceId, c_2 error);

    void onRewardedVideoAdClicked(String instanceId);

    void onRewardedVideoAdRewarded(String instanceId);
}
