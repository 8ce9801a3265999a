/*
 * Stand-in for the Smaato SDK's InterstitialError: why a loaded interstitial could not show.
 */
package com.smaato.sdk.interstitial;

public enum InterstitialError {
    /** The ad was shown before; each loaded ad shows once. */
    AD_ALREADY_SHOWN
}
