/*
 * Interstitial adapter for the ironSource SDK. loadAd initializes the SDK if needed and passes the
 * instance id taken from the ad id to the SDK, or "0" when none can be derived. show records the
 * page and passes the same id. isReady returns a flag that the interstitial callbacks in
 * IronSourceSDK set and clear.
 */
package com.velrevel.zombie.clash.idle.strategy.nads.ad.ironsource;

import android.text.TextUtils;

import com.zenratra.utils.LogUtils;
import com.ironsource.mediationsdk.ca;
import com.velrevel.zombie.clash.idle.strategy.nads.ad.InterstitialAdAdapter;

public class IronSourceInterstitial extends InterstitialAdAdapter {

	@Override
	public boolean isReady() {
		return ready;
	}

	@Override
	public void loadAd() {

		try {
			// IronSource SDK 初始化
			if (!IronSourceSDK.ironSourceInitialized) {
				IronSourceSDK.initAd();
			}

			// An ad id such as "is_5" gives "5". An id with no underscore gives null, and the "0"
			// fallback below is used.
			String instanceId = IronSourceSDK.getInstanceId(adData.adId);
            if(LogUtils.isDebug()){
                LogUtils.log("NGAds_Ironsrc_interstitial_loadAd_instanceId: "+instanceId);
            }
			if (!TextUtils.isEmpty(instanceId)) {
				ca.a(instanceId);
			} else {
				if(LogUtils.isDebug()) {
					LogUtils.error("IronSource Interstitial loadAd: instanceId is null, will use default instanceId 0");
				}
				ca.a("0");
			}

			// The start notice comes after the SDK call, so if that call throws, listeners never
			// hear of the load and only loading is cleared.
			adsListener.onAdStartLoad(adData);

		} catch (Exception e) {
			loading = false;
			LogUtils.logError("IronSource interstitial loadAd error", e);
		}
	}

	// 展示广告
	@Override
	public void show(String page) {

		try {
			adData.page = page;
			
			String instanceId = IronSourceSDK.getInstanceId(adData.adId);
			if(LogUtils.isDebug()){
                LogUtils.log("NGAds_Ironsrc_interstitial_show_instanceId: "+instanceId);
            }
			if (!TextUtils.isEmpty(instanceId)) {
				ca.c(instanceId);
			} else {
				ca.c("0");
				if(LogUtils.isDebug()) {
					LogUtils.error("NGAds_Ironsrc_interstitial show: instanceId is null, will use default instanceId 0");
				}
			}
		} catch (Exception e) {
			LogUtils.logError("Ironsrc interstitial show error", e);
		}
	}
	
	@Override
	public String getName() {
		return "ironsrc";
	}
}
