/*
 * Callbacks for one ad's show, where a failed show carries an AdError.
 */
package com.zenratra.ads;

/**
 * The show events common to interstitial and reward video ads.
 */
public interface AdListener {
    void onAdClicked();

    /** The ad screen has closed (the name is spelt so in the API). */
    void onAdColsed();

    void onAdShowSuccess();

    void onAdShowFailed(AdError adError);
}
