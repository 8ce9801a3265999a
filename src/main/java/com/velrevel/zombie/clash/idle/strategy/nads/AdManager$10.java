package com.velrevel.zombie.clash.idle.strategy.nads;

import com.velrevel.zombie.clash.idle.strategy.nads.manager.BannerManager;

class AdManager$10 implements Runnable {
    final AdManager manager;

    AdManager$10(AdManager adManager) {
        manager = adManager;
    }

    @Override
    public void run() {
        // The banner is removed before callOnAdViewEnd reports the "banner" view end.
        BannerManager.getInstance().removeBanner();
        manager.callOnAdViewEnd("banner");
    }
}
