package com.velrevel.zombie.clash.idle.strategy.nads;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zenratra.utils.LogUtils;
import com.velrevel.zombie.clash.idle.strategy.nads.ad.AdAdapter;

/**
 * Handler for random-delay bidding loads; what 1 picks the interstitial bidding adapter, what 2
 * the video one.
 */
class AdManager$2 extends Handler {
    final AdManager manager;

    AdManager$2(AdManager adManager, Looper x0) {
        super(x0);
        manager = adManager;
    }

    @Override
    public void handleMessage(final Message msg) {
        super.handleMessage(msg);
        // Other what values leave type null; when getBiddingAdapter returns null, nothing is
        // loaded.
        String type = null;
        if (msg.what == 1) {
            type = "interstitial";
            LogUtils.trace("AdManager", "intersitial", null, "开启随机时间load...fbiddingInterstitial");
        } else if (msg.what == 2) {
            type = "video";
            LogUtils.trace("AdManager", "video", null, "开启随机时间load...fbiddingVideo");
        }
        final AdAdapter adapter = manager.getBiddingAdapter(type);
        if (adapter == null) {
            return;
        }
        adapter.loadAd();
    }
}
