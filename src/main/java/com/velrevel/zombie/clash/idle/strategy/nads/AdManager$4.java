package com.velrevel.zombie.clash.idle.strategy.nads;

import android.app.Activity;

import com.velrevel.zombie.clash.idle.strategy.nads.ad.admob.AdMobSDK;

/**
 * Wraps AdMob initialization for the captured activity so it can be posted and run later.
 */
class AdManager$4 implements Runnable {
	final AdManager adManager;
	final Activity val$activity;

	AdManager$4(AdManager adManager, Activity activity) {
		this.adManager = adManager;
		this.val$activity = activity;
	}

	public void run() {
		AdMobSDK.initAd(this.val$activity);
	}
}
