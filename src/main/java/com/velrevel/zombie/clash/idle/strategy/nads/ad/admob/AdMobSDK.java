/*
 * Initialises the Mobile Ads SDK through a static flag that the admob adapters read before
 * loading. The child-directed tag is set before initialize, so it applies from the first request.
 */
package com.velrevel.zombie.clash.idle.strategy.nads.ad.admob;

import android.app.Activity;

import com.zenratra.core.plugin.PluginConfig;
import com.zenratra.utils.LogUtils;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class AdMobSDK {

	public static boolean isAdmobSDKInit;

	/**
	 * SDK 初始化
	 */
	public static void initAd(Activity ctx) {
		try {

			// Calls made after completion return here. The flag is set only in the completion
			// callback, so a call made while initialisation is still running passes this check.
			if (isAdmobSDKInit) {
				if (LogUtils.isDebug())
					LogUtils.log("NGAds_AdMobSDK has been initAd....");
				return;
			}

			// Applied to every later request: 1 tags a child's requests as child-directed, 0 not.
			if (PluginConfig.userAge <= 13) {
				// An age of 13 or less, such as 13, gives tag 1; 14 or more gives 0.
				MobileAds.setRequestConfiguration(MobileAds.getRequestConfiguration().toBuilder().setTagForChildDirectedTreatment(1).build());
			} else {
				MobileAds.setRequestConfiguration(MobileAds.getRequestConfiguration().toBuilder().setTagForChildDirectedTreatment(0).build());
			}

			if (LogUtils.isDebug())
				LogUtils.log("NGAds_AdMobSDK now is init loading....");


			MobileAds.initialize(ctx,new OnInitializationCompleteListener() {
				@Override
				public void onInitializationComplete(InitializationStatus initializationStatus) {
					isAdmobSDKInit = true;

					if (LogUtils.isDebug())
						LogUtils.log("NGAds_AdMobSDK init success!!");
				}
			});

		} catch (Exception e) {
			// A throw clears the flag, so the next adapter call tries to initialise again.
			isAdmobSDKInit = false;
			LogUtils.logException(e);
		}
	}
}
