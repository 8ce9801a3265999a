package com.velrevel.zombie.clash.idle.strategy.nads;

import com.zenratra.utils.LogUtils;
import com.velrevel.zombie.clash.idle.strategy.nads.manager.NativeManager;

class AdManager$17 implements Runnable {
    final AdManager manager;

    AdManager$17(AdManager adManager) {
        manager = adManager;
    }

    @Override
    public void run() {
        try {
            // The flag is cleared before removal, so it reads false even if removeNative throws.
            manager.nativeIsShow = false;
            NativeManager.getInstance().removeNative();
        } catch (final Exception error) {
            LogUtils.logError("AdsAgent hideNative error", error);
        }
    }
}
