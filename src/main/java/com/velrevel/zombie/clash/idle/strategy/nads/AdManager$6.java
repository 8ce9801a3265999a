package com.velrevel.zombie.clash.idle.strategy.nads;

import com.zenratra.utils.LogUtils;

class AdManager$6 implements Runnable {
	final AdManager adManager;
	final String val$cacheType;
	final String val$pname;

	AdManager$6(AdManager adManager, String cacheType, String tag) {
		this.adManager = adManager;
		this.val$cacheType = cacheType;
		this.val$pname = tag;
	}

	/**
	 * Caches one ad type. The tag only appears in the log, and any exception is logged instead of
	 * reaching the running thread.
	 */
	public void run() {
		try {
			if (LogUtils.isDebug()) {
				LogUtils.log("NGAds_AdManager_[cache]_BaseAgent.HANDLER_type: " + this.val$cacheType + "_tag: " + this.val$pname);
			}

			this.adManager.cacheAd(this.val$cacheType);
		} catch (Exception e) {
			LogUtils.logException(e);
		}

	}
}
