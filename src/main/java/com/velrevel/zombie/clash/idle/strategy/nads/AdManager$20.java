package com.velrevel.zombie.clash.idle.strategy.nads;

import com.velrevel.zombie.clash.idle.strategy.nads.manager.BannerManager;

class AdManager$20 implements Runnable {
    final AdManager manager;

    AdManager$20(AdManager adManager) {
        manager = adManager;
    }

    @Override
    public void run() {
        // Shows the banner via BannerManager; the manager reference plays no part in run.
        BannerManager.getInstance().showBanner();
    }
}
