package com.velrevel.zombie.clash.idle.strategy.nads;

import java.util.TimerTask;

class AdManager$5 extends TimerTask {
	final AdManager adManager;

	AdManager$5(AdManager adManager) {
		this.adManager = adManager;
	}

	/**
	 * Marks the config as done before caching any ad type. Only interstitial and video get a
	 * bidding check.
	 */
	public void run() {
		this.adManager.initDataConfigDone = true;
		this.adManager.cache("banner", "initDataConfig");
		this.adManager.cache("interstitial", "initDataConfig");
		this.adManager.isConfigurationBidding("interstitial");
		this.adManager.cache("video", "initDataConfig");
		this.adManager.isConfigurationBidding("video");
		this.adManager.cache("native", "initDataConfig");
		this.adManager.cache("offerwall", "initDataConfig");
	}
}
