package com.velrevel.zombie.clash.idle.strategy.nads;

import com.velrevel.zombie.clash.idle.strategy.nads.manager.NativeManager;

class AdManager$18 implements Runnable {
    final AdManager manager;

    AdManager$18(AdManager adManager) {
        manager = adManager;
    }

    @Override
    public void run() {
        // Calls the parameterless showNative; this runnable passes no values in.
        NativeManager.getInstance().showNative();
    }
}
