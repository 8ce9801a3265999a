package com.velrevel.zombie.clash.idle.strategy.nads;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zenratra.utils.LogUtils;

/**
 * Handler that turns queued bidding check messages into checkFBidding calls; what 1 is
 * interstitial, what 2 is video.
 */
class AdManager$1 extends Handler {
    final AdManager manager;

    AdManager$1(AdManager adManager, Looper x0) {
        super(x0);
        manager = adManager;
    }

    @Override
    public void handleMessage(final Message msg) {
        super.handleMessage(msg);
        // message 1 checks interstitial bidding, message 2 checks video bidding
        final String type = msg.what == 2 ? "video" : msg.what == 1 ? "interstitial" : "";
        if (msg.what == 1) {
            LogUtils.trace("AdManager", "intersitial", null, "检测比价...fbiddingInterstitial");
        } else if (msg.what == 2) {
            LogUtils.trace("AdManager", "video", null, "检测比价...fbiddingVideo");
        }
        manager.checkFBidding(type);
    }
}
