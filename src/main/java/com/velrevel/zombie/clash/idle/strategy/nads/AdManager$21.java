package com.velrevel.zombie.clash.idle.strategy.nads;

import com.velrevel.zombie.clash.idle.strategy.nads.manager.BannerManager;

class AdManager$21 implements Runnable {
    final AdManager manager;

    AdManager$21(AdManager adManager) {
        manager = adManager;
    }

    @Override
    public void run() {
        // Shows the banner via BannerManager; no state is captured beyond the manager.
        BannerManager.getInstance().showBanner();
    }
}
