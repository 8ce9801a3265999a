package com.velrevel.zombie.clash.idle.strategy.nads;

import com.zenratra.utils.LogUtils;
import com.velrevel.zombie.clash.idle.strategy.ads.model.AdBase;
import com.velrevel.zombie.clash.idle.strategy.nads.ad.AdAdapter;
import com.velrevel.zombie.clash.idle.strategy.nads.ad.InterstitialAdAdapter;

/**
 * Like AdManager$11, but mutexHide is optional and applies to the separately passed AdBase, not
 * the adapter's own data.
 */
class AdManager$12 implements Runnable {
    final AdManager manager;
    final AdAdapter adapter;
    final String page;
    final boolean hideMutex;
    final AdBase base;

    AdManager$12(AdManager adManager, AdAdapter adAdapter, String s, boolean z, AdBase adBase) {
        manager = adManager;
        adapter = adAdapter;
        page = s;
        hideMutex = z;
        base = adBase;
    }

    @Override
    public void run() {
        try {
            ((AdBase) adapter.getAdData()).page = page;
            if (hideMutex) {
                manager.mutexHide(base);
            }
            ((InterstitialAdAdapter) adapter).show(page);
        } catch (final Exception error) {
            LogUtils.logException(error);
        }
    }
}
