package com.velrevel.zombie.clash.idle.strategy.nads.ad.smaato;

import com.zenratra.utils.LogUtils;
import com.smaato.sdk.interstitial.EventListener;
import com.smaato.sdk.interstitial.InterstitialAd;
import com.smaato.sdk.interstitial.InterstitialError;
import com.smaato.sdk.interstitial.InterstitialRequestError;

/**
 * Passes interstitial SDK events on to adsListener and keeps ready and loading in step with the
 * ad's state.
 */
class SmaatoBiddingInterstital$2 implements EventListener {

   final SmaatoBiddingInterstital interstitial;

   SmaatoBiddingInterstital$2(SmaatoBiddingInterstital interstitial) {
      this.interstitial = interstitial;
   }

   @Override
   public void onAdClicked(InterstitialAd interstitialAd) {
      interstitial.adsListener.onAdClicked(interstitial.adData);
   }

   @Override
   public void onAdClosed(InterstitialAd interstitialAd) {
      interstitial.adsListener.onAdClosed(interstitial.adData);
   }

   @Override
   public void onAdError(InterstitialAd interstitialAd, InterstitialError interstitialError) {
      interstitial.ready = false;
      interstitial.loading = false;
      interstitial.adsListener.onAdError(interstitial.adData, interstitialError.toString(), null);
   }

   @Override
   public void onAdFailedToLoad(InterstitialRequestError interstitialRequestError) {
      LogUtils.log("SmaatoBiddingInterstital is onAdFailedToLoad...");
   }

   @Override
   public void onAdImpression(InterstitialAd interstitialAd) {
      LogUtils.log("SmaatoBiddingInterstital is onAdImpression...");
   }

   @Override
   public void onAdLoaded(InterstitialAd interstitialAd) {
      // The ad is stored before ready is set, so show finds it as soon as isReady is true.
      interstitial.interstitialAd = interstitialAd;
      interstitial.ready = true;
      interstitial.loading = false;
      interstitial.adsListener.onAdLoadSucceeded(interstitial.adData);
   }

   @Override
   public void onAdOpened(InterstitialAd interstitialAd) {
      // Opening uses up the ad: ready goes false on show, not on close.
      interstitial.ready = false;
      interstitial.loading = false;
      interstitial.adsListener.onAdShow(interstitial.adData);
   }

   @Override
   public void onAdTTLExpired(InterstitialAd interstitialAd) {
      // Expiry is reported through onAdError, so callers handle it like any other failure.
      interstitial.ready = false;
      interstitial.loading = false;
      interstitial.adsListener.onAdError(interstitial.adData, "onAdTTLExpired is A Creative resource‘ s TTL expired.", null);
   }
}
