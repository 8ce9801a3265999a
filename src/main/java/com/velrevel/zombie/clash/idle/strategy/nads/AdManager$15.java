package com.velrevel.zombie.clash.idle.strategy.nads;

import android.app.Activity;

import com.velrevel.zombie.clash.idle.strategy.nads.manager.NativeManager;

/**
 * Shows a native ad in the activity; the four edge values and placement pass to NativeManager
 * unchanged.
 */
class AdManager$15 implements Runnable {
    final AdManager manager;
    final Activity activity;
    final int left;
    final int top;
    final int right;
    final int bottom;
    final String placement;

    AdManager$15(AdManager adManager, Activity activity, int i, int i2, int i3, int i4, String s) {
        manager = adManager;
        this.activity = activity;
        left = i;
        top = i2;
        right = i3;
        bottom = i4;
        placement = s;
    }

    @Override
    public void run() {
        NativeManager.getInstance().showNative(activity, left, top, right, bottom, placement);
    }
}
