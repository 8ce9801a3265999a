package com.velrevel.zombie.clash.idle.strategy.nads;

import android.app.Activity;

import com.velrevel.zombie.clash.idle.strategy.nads.manager.BannerManager;

/**
 * Shows the banner at the captured position through the BannerManager singleton, as a deferred
 * task.
 */
class AdManager$8 implements Runnable {
	final AdManager adManager;
	final Activity val$activity;
	final int val$bannerPosition;

	AdManager$8(AdManager adManager, Activity activity, int i) {
		this.adManager = adManager;
		this.val$activity = activity;
		this.val$bannerPosition = i;
	}

	public void run() {
		BannerManager.getInstance().showBanner(this.val$activity, this.val$bannerPosition);
	}
}
