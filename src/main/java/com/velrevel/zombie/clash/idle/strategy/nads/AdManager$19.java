package com.velrevel.zombie.clash.idle.strategy.nads;

import com.velrevel.zombie.clash.idle.strategy.nads.manager.BannerManager;

class AdManager$19 implements Runnable {
    final AdManager manager;

    AdManager$19(AdManager adManager) {
        manager = adManager;
    }

    @Override
    public void run() {
        // Shows the banner through the BannerManager singleton; exceptions are not caught.
        BannerManager.getInstance().showBanner();
    }
}
