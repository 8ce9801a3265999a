/*
 * Rewarded-video adapter for the ironSource SDK. loadAd initializes the SDK if needed, reports the
 * start of loading, and passes the instance id from the ad id, or "0", to the SDK. show records
 * the page and passes the same id. isReady returns the flag the video callbacks in IronSourceSDK
 * set.
 */
package com.velrevel.zombie.clash.idle.strategy.nads.ad.ironsource;

import android.text.TextUtils;

import com.zenratra.utils.LogUtils;
import com.ironsource.mediationsdk.ca;
import com.velrevel.zombie.clash.idle.strategy.nads.ad.VideoAdAdapter;

public class IronSourceVideo extends VideoAdAdapter {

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
			

			// Here the start notice goes out before the SDK call, so listeners hear of the load
			// even if that call then throws.
			adsListener.onAdStartLoad(adData);
			
			String instanceId = IronSourceSDK.getInstanceId(adData.adId);
			if (!TextUtils.isEmpty(instanceId)) {
				ca.b(instanceId);
			} else {
				if(LogUtils.isDebug()){
					LogUtils.error("IronSource video loadAd: instanceId is null, will use default instanceId 0");
				}
				ca.b("0");
			}
		} catch (Exception e) {
			loading = false;
			LogUtils.logError("IronSource video loadAd error", e);
		}
	}

	// 展示广告
	@Override
	public void show(String page) {

		try {
			adData.page = page;

			// The same derivation as in loadAd: "is_5" gives "5", and an id with no second piece
			// falls back to "0".
			String instanceId = IronSourceSDK.getInstanceId(adData.adId);
			if(LogUtils.isDebug()){
				LogUtils.log("NGAds_Ironsrc_video_show_instanceId: "+instanceId);
			}
			if (!TextUtils.isEmpty(instanceId)) {
				ca.d(instanceId);
			} else {
				ca.d("0");
				if(LogUtils.isDebug()){
					LogUtils.log("NGAds_Ironsrc_video_show: instanceId is null, will use default instanceId 0");
				}
			}
		} catch (Exception e) {
			LogUtils.logError("Ironsrc video show error", e);
		}
	}
	
	@Override
	public String getName() {
		return "ironsrc";
	}
}
