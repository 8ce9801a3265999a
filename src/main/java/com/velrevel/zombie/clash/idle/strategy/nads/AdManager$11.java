package com.velrevel.zombie.clash.idle.strategy.nads;

import com.zenratra.utils.LogUtils;
import com.velrevel.zombie.clash.idle.strategy.ads.model.AdBase;
import com.velrevel.zombie.clash.idle.strategy.nads.ad.AdAdapter;
import com.velrevel.zombie.clash.idle.strategy.nads.ad.InterstitialAdAdapter;

class AdManager$11 implements Runnable {
    final AdManager manager;
    final AdAdapter adapter;
    final String page;

    AdManager$11(AdManager adManager, AdAdapter adAdapter, String s) {
        manager = adManager;
        adapter = adAdapter;
        page = s;
    }

    @Override
    public void run() {
        try {
            ((AdBase) adapter.getAdData()).page = page;
            manager.mutexHide(adapter.getAdData());
            ((InterstitialAdAdapter) adapter).show(page);
        } catch (final Exception error) {
            LogUtils.logException(error);
        }
    }
}
