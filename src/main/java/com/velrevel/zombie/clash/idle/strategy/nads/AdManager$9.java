package com.velrevel.zombie.clash.idle.strategy.nads;

import android.app.Activity;

import com.velrevel.zombie.clash.idle.strategy.nads.manager.BannerManager;

/**
 * Same as the position-only banner task, but also passes the captured ratio to
 * BannerManager.showBanner.
 */
class AdManager$9 implements Runnable {
	final AdManager adManager;
	final Activity val$activity;
	final int val$bannerPosition;
	final float val$bannerRatio;

	AdManager$9(AdManager adManager, Activity activity, int i, float f) {
		this.adManager = adManager;
		this.val$activity = activity;
		this.val$bannerPosition = i;
		this.val$bannerRatio = f;
	}

	public void run() {
		BannerManager.getInstance().showBanner(this.val$activity, this.val$bannerPosition, this.val$bannerRatio);
	}
}
