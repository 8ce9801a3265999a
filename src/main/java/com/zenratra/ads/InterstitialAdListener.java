/*
 * Callbacks for an interstitial ad: AdListener's, plus the video ending and being skipped.
 */
package com.zenratra.ads;

public interface InterstitialAdListener extends AdListener {
    /** The video played to its end. */
    void onAdShowEnd();

    /** The close button was used. */
    void onAdSkip();
}
