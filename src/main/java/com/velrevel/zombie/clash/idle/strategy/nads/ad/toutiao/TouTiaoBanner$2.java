package com.velrevel.zombie.clash.idle.strategy.nads.ad.toutiao;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTBannerAd;
import com.zenratra.utils.LogUtils;

class TouTiaoBanner$2 implements TTBannerAd.AdInteractionListener {

   final TouTiaoBanner banner;

   TouTiaoBanner$2(TouTiaoBanner banner) {
      this.banner = banner;
   }

   @Override
   public void onAdClicked(View view, int type) {
      banner.adsListener.onAdClicked(banner.adData);
   }

   @Override
   public void onAdShow(View view, int type) {
      // The first show clears ready. Clicks are still forwarded after it.
      banner.ready = false;
      banner.loading = false;
      if(LogUtils.isDebug()) {
         LogUtils.log("TouTiaoBanner_onAdShow");
      }

   }
}
