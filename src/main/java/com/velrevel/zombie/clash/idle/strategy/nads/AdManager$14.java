package com.velrevel.zombie.clash.idle.strategy.nads;

import com.zenratra.utils.LogUtils;
import com.velrevel.zombie.clash.idle.strategy.nads.ad.AdAdapter;
import com.velrevel.zombie.clash.idle.strategy.nads.ad.VideoAdAdapter;

class AdManager$14 implements Runnable {
    final AdManager manager;
    final AdAdapter adapter;
    final boolean needRewarded;
    final String page;

    AdManager$14(AdManager adManager, AdAdapter adAdapter, boolean z, String s) {
        manager = adManager;
        adapter = adAdapter;
        needRewarded = z;
        page = s;
    }

    @Override
    public void run() {
        try {
            ((VideoAdAdapter) adapter).needRewarded = needRewarded;
            ((VideoAdAdapter) adapter).show(page);
        } catch (final Exception error) {
            LogUtils.logException(error);
        }
    }
}
