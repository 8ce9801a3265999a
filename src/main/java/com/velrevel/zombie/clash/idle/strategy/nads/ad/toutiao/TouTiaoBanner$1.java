package com.velrevel.zombie.clash.idle.strategy.nads.ad.toutiao;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTBannerAd;

class TouTiaoBanner$1 implements TTAdNative.BannerAdListener {

   final TouTiaoBanner banner;

   TouTiaoBanner$1(TouTiaoBanner banner) {
      this.banner = banner;
   }

   @Override
   public void onBannerAdLoad(TTBannerAd ad) {
      // A null ad counts as a load error, not a success.
      if(ad == null) {
         banner.ready = false;
         banner.loading = false;
         banner.adsListener.onAdError(banner.adData, "TouTiaoBanner TTBannerAd is null", null);
         return;
      }

      banner.bannerAd = ad;
      banner.ready = true;
      banner.loading = false;
      banner.adsListener.onAdLoadSucceeded(banner.adData);
      // The interaction listener is attached after success is reported. bannerAd already holds the
      // ad at that point.
      banner.bannerAd.setBannerInteractionListener(banner.interactionListener);
   }

   @Override
   public void onError(int code, String message) {
      banner.ready = false;
      banner.loading = false;
      banner.adsListener.onAdError(banner.adData, code + " " + message, null);
   }
}
