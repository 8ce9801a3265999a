package com.velrevel.zombie.clash.idle.strategy.nads;

import com.zenratra.core.plugin.PluginHost;

/**
 * Reads the LOAD_ADS_PLATFORM app metadata off the calling thread and stores it for later checks.
 */
final class AdPlatform$1 implements Runnable {
	AdPlatform$1() {
	}

	public void run() {
		AdManager.getInstance();
		AdPlatform.storePlatformConfig(AdManager.getAppMetaData(PluginHost.appContext, "LOAD_ADS_PLATFORM"));
	}
}
