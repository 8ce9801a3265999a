package com.velrevel.zombie.clash.idle.strategy.nads;

import android.view.ViewGroup;

import com.velrevel.zombie.clash.idle.strategy.nads.manager.NativeManager;

/**
 * Shows a native ad inside container at index for page; exceptions are not caught here.
 */
class AdManager$16 implements Runnable {
    final AdManager manager;
    final ViewGroup container;
    final int index;
    final String page;

    AdManager$16(AdManager adManager, ViewGroup viewGroup, int i, String s) {
        manager = adManager;
        container = viewGroup;
        index = i;
        page = s;
    }

    @Override
    public void run() {
        NativeManager.getInstance().showNative(container, index, page);
    }
}
