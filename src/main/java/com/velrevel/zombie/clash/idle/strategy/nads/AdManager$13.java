package com.velrevel.zombie.clash.idle.strategy.nads;

import com.zenratra.utils.LogUtils;
import com.velrevel.zombie.clash.idle.strategy.nads.ad.AdAdapter;
import com.velrevel.zombie.clash.idle.strategy.nads.ad.OfferWallAdapter;

/**
 * Shows an offer wall for the page; unlike the interstitial runnables, no page is stamped and
 * mutexHide never runs.
 */
class AdManager$13 implements Runnable {
    final AdManager manager;
    final AdAdapter adapter;
    final String page;

    AdManager$13(AdManager adManager, AdAdapter adAdapter, String s) {
        manager = adManager;
        adapter = adAdapter;
        page = s;
    }

    @Override
    public void run() {
        try {
            ((OfferWallAdapter) adapter).show(page);
        } catch (final Exception error) {
            LogUtils.logException(error);
        }
    }
}
