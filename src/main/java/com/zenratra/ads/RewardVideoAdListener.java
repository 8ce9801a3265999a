/*
 * Callbacks for a rewarded video: AdListener's, plus the show ending and whether the reward
 * succeeded.
 */
package com.zenratra.ads;

public interface RewardVideoAdListener extends AdListener {
    /** The video played to its end. */
    void onAdShowEnd();

    void onAdAwardSuccess();

    void onAdAwardFailed(AdError adError);
}
