/*
 * Stand-in for the Smaato SDK's InterstitialAdPresenter: marks interstitial requests.
 */
package com.smaato.sdk.core.ad;

public interface InterstitialAdPresenter extends AdPresenter {
}
