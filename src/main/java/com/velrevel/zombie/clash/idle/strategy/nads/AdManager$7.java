package com.velrevel.zombie.clash.idle.strategy.nads;

import com.zenratra.utils.LogUtils;

class AdManager$7 implements Runnable {
	final AdManager adManager;
	final String val$cacheType;
	final String val$name;

	AdManager$7(AdManager adManager, String cacheType, String tag) {
		this.adManager = adManager;
		this.val$cacheType = cacheType;
		this.val$name = tag;
	}

	/**
	 * Caches one ad type. The tag only appears in the log, and any exception is logged instead of
	 * reaching the running thread.
	 */
	public void run() {
		try {
			if (LogUtils.isDebug()) {
				LogUtils.log("NGAds_AdManager_[cache]_BaseAgent.HANDLER_type: " + this.val$cacheType + "_tag: " + this.val$name);
			}

			this.adManager.cacheAd(this.val$cacheType);
		} catch (Exception e) {
			LogUtils.logException(e);
		}

	}
}
