package com.velrevel.zombie.clash.idle.strategy.nads.ad.toutiao;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.zenratra.utils.LogUtils;

/**
 * Load callbacks. An error and a null ad both clear the flags and report onAdError. A non-null ad
 * becomes the one show plays.
 */
class TouTiaoInterstitial$1 implements TTAdNative.FullScreenVideoAdListener {

   final TouTiaoInterstitial interstitial;

   TouTiaoInterstitial$1(TouTiaoInterstitial interstitial) {
      this.interstitial = interstitial;
   }

   @Override
   public void onError(int code, String message) {
      interstitial.ready = false;
      interstitial.loading = false;
      interstitial.adsListener.onAdError(interstitial.adData, code + " " + message, null);
   }

   @Override
   public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
      if(ad == null) {
         interstitial.ready = false;
         interstitial.loading = false;
         interstitial.adsListener.onAdError(interstitial.adData, "TTFullScreenVideoAd is null", null);
         return;
      }

      // The ad is stored and ready set before onAdLoadSucceeded, so a show from inside that
      // callback finds it.
      interstitial.fullScreenVideoAd = ad;
      interstitial.ready = true;
      interstitial.loading = false;
      interstitial.adsListener.onAdLoadSucceeded(interstitial.adData);
      interstitial.fullScreenVideoAd.setFullScreenVideoAdInteractionListener(interstitial.interactionListener);
   }

   @Override
   public void onFullScreenVideoCached() {
      // Cache completion is only logged. ready was already set at load time.
      if(LogUtils.isDebug()) {
         LogUtils.log("TouTiaoInterstitial_onFullScreenVideoCached");
      }

   }
}
