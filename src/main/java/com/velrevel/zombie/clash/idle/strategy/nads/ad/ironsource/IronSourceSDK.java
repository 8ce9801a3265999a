/*
 * Connects the ironSource SDK to the game's ad adapters. initAd, guarded by the static
 * ironSourceInitialized flag, registers two callback listeners and then sets up the SDK with the
 * configured app key; both adapters call it from loadAd while the flag is false. Each callback
 * turns the instance id it receives into an ad config through getAdData and finds the created
 * adapter for it through AdManager. It then updates that adapter's loading and ready flags and
 * forwards the event to the adapter's adsListener.
 */
package com.velrevel.zombie.clash.idle.strategy.nads.ad.ironsource;

import android.app.Activity;
import android.text.TextUtils;

import com.zenratra.core.plugin.PluginHost;
import com.zenratra.utils.LogUtils;
import com.ironsource.mediationsdk.ca;
import com.ironsource.mediationsdk.e.c_2;
import com.ironsource.mediationsdk.h.i;
import com.ironsource.mediationsdk.h.j;
import com.velrevel.zombie.clash.idle.strategy.ads.model.AdBase;
import com.velrevel.zombie.clash.idle.strategy.nads.AdManager;
import com.velrevel.zombie.clash.idle.strategy.nads.ad.AdAdapter;
import com.velrevel.zombie.clash.idle.strategy.nads.ad.VideoAdAdapter;
import com.velrevel.zombie.clash.idle.strategy.nads.service.AdConfigService;

// ironSource sdk
public class IronSourceSDK {
	
	// ironSource初始化
	public static boolean ironSourceInitialized = false;
	
	/**
	 * Builds the rewarded-video callbacks. Each one calls getAdData with type "video" and then
	 * AdManager's created-adapter lookup; when no adapter is found, the event is dropped apart
	 * from any log line.
	 */
	private static j createRewardedVideoListener() {
		return new j() {
			/**
			 * Invoked when the RewardedVideo ad view has clicked.
			 * 
			 */
			@Override
			public void onRewardedVideoAdClicked(String instanceId) {
				LogUtils.log("InronSrc-onRewardedVideoAdClicked");
				AdBase adData = getAdData("video",instanceId);
				AdAdapter adAdapter = AdManager.getInstance().getCreatedAdAdapter(adData);
				if (adAdapter != null) {
					adAdapter.adsListener.onAdClicked(adData);
				}
			}

			/**
			 * Invoked when the video ad closes.
			 * 
			 */
			@Override
			public void onRewardedVideoAdClosed(String instanceId) {
				LogUtils.log("InronSrc-onRewardedVideoAdClosed");
				AdBase adData = getAdData("video",instanceId);
				AdAdapter adAdapter = AdManager.getInstance().getCreatedAdAdapter(adData);
				if (adAdapter != null) {
					adAdapter.adsListener.onAdClosed(adData);
				}
			}

			/**
			 * Invoked when RewardedVideo call to load was failed.
			 * 
			 * @param error
			 *            An object which represents the reason of load fail.
			 */
			@Override
			public void onRewardedVideoAdLoadFailed(String instanceId, c_2 error) {
				AdBase adData = getAdData("video",instanceId);
				AdAdapter adAdapter = AdManager.getInstance().getCreatedAdAdapter(adData);
				if (adAdapter != null) {
					// Both flags are cleared, so isReady returns false after a failed load.
					adAdapter.loading = false;
					adAdapter.ready = false;
					if (error != null) {
						// The message joins the error's two values with an underscore. A null
						// error gets a fixed text instead.
						adAdapter.adsListener.onAdError(adData, error.a() +"_"+ error.b(), null);
					} else {
						adAdapter.adsListener.onAdError(adData, "ironSource load error!", null);
					}
				}
			}

			/**
			 * Invoked when the video ad is loaded.
			 */
			@Override
			public void onRewardedVideoAdLoadSuccess(String instanceId) {
				AdBase adData = getAdData("video",instanceId);
				AdAdapter adAdapter = AdManager.getInstance().getCreatedAdAdapter(adData);
				if (adAdapter != null) {
					adAdapter.loading = false;
					// Only a successful load sets ready to true, and isReady on both adapters
					// returns this flag.
					adAdapter.ready = true;
					adAdapter.adsListener.onAdLoadSucceeded(adData);
				}
			}

			/**
			 * * Invoked when the Rewarded Video ad view is about to be shown.
			 * 
			 */
			@Override
			public void onRewardedVideoAdOpened(String instanceId) {
				LogUtils.log("InronSrc-onRewardedVideoAdOpened");
				AdBase adData = getAdData("video",instanceId);
				AdAdapter adAdapter = AdManager.getInstance().getCreatedAdAdapter(adData);
				if (adAdapter != null) {
					adAdapter.adsListener.onAdShow(adData);
					// After the video opens, isReady returns false until another load succeeds.
					adAdapter.loading = false;
					adAdapter.ready = false;
				}
			}

			/**
			 * * Invoked when the user completed the video and should be
			 * rewarded.
			 * 
			 */
			@Override
			public void onRewardedVideoAdRewarded(String instanceId) {
				LogUtils.log("InronSrc-onRewardedVideoAdRewarded");
				AdBase adData = getAdData("video",instanceId);
				AdAdapter adAdapter = AdManager.getInstance().getCreatedAdAdapter(adData);
				// The reward is forwarded only when the adapter's needRewarded flag is set. The
				// cast is needed because that flag is declared on VideoAdAdapter.
				if (adAdapter != null && ((VideoAdAdapter) adAdapter).needRewarded) {
					adAdapter.adsListener.onRewarded(adData);
				}
			}

			/**
			 * Invoked when the video ad failed to show.
			 * 
			 * @param error An object which represents the considered error.
			 */
			@Override
			public void onRewardedVideoAdShowFailed(String instanceId, c_2 error) {
				LogUtils.log("InronSrc-onRewardedVideoAdShowFailed");
				AdBase adData = getAdData("video",instanceId);
				AdAdapter adAdapter = AdManager.getInstance().getCreatedAdAdapter(adData);
				if (adAdapter != null) {
					adAdapter.loading = false;
					adAdapter.ready = false;
					if (error != null) {
						adAdapter.adsListener.onAdError(adData, error.a() +"_"+ error.b(), null);
					} else {
						adAdapter.adsListener.onAdError(adData, "show ad error!", null);
					}
				}
			}
		};
	}
	
	/**
	 * Builds the interstitial callbacks. They pass the "interstitial" type to getAdData and
	 * otherwise follow the same lookup-then-forward pattern as the rewarded ones.
	 */
	private static i createInterstitialListener() {
		return new i() {

			// Invoked when the interstitial ad is loaded.
			@Override
			public void onInterstitialAdReady(String instanceId) {
				
				AdBase adData = getAdData("interstitial",instanceId);
				AdAdapter adAdapter = AdManager.getInstance().getCreatedAdAdapter(adData);
				if (adAdapter != null) {
					adAdapter.loading = false;
					adAdapter.ready = true;
					adAdapter.adsListener.onAdLoadSucceeded(adData);
				}
			}

			/**
			 * * Called when InterstitialAd call to load was failed
			 *  
			 * @param error  An object which represents the reason of load fail. 
			 */
			@Override
			public void onInterstitialAdLoadFailed(String instanceId, c_2 error) {
				
				AdBase adData = getAdData("interstitial",instanceId);
				AdAdapter adAdapter = AdManager.getInstance().getCreatedAdAdapter(adData);
				if (adAdapter != null) {
					adAdapter.loading = false;
					adAdapter.ready = false;
					if (error != null) {
						adAdapter.adsListener.onAdError(adData, error.a() +"_"+ error.b(), null);
					} else {
						adAdapter.adsListener.onAdError(adData, "ironSource load error!", null);
					}
				}
			}

			/**
			 * Invoked when InterstitialAd ad view has closed.
			 */
			@Override
			public void onInterstitialAdClosed(String instanceId) {
				
				AdBase adData = getAdData("interstitial",instanceId);
				AdAdapter adAdapter = AdManager.getInstance().getCreatedAdAdapter(adData);
				if (adAdapter != null) {
					adAdapter.adsListener.onAdClosed(adData);
				}
			}
			
			/**
			 * Invoked when the InterstitialAd is shown and the user had clicked
			 * it.
			 */
			@Override
			public void onInterstitialAdClicked(String instanceId) {
				
				AdBase adData = getAdData("interstitial",instanceId);
				AdAdapter adAdapter = AdManager.getInstance().getCreatedAdAdapter(adData);
				if (adAdapter != null) {
					adAdapter.adsListener.onAdClicked(adData);
				}
			}

			/**
			 * * Invoked when the interstitial ad failed to show.
			 *  
			 * @param error  An object which represents the considered
			 * error.
			 */
			@Override
			public void onInterstitialAdShowFailed(String instanceId, c_2 error) {
				
				AdBase adData = getAdData("interstitial",instanceId);
				AdAdapter adAdapter = AdManager.getInstance().getCreatedAdAdapter(adData);
				if (adAdapter != null) {
					adAdapter.loading = false;
					adAdapter.ready = false;
					if (error != null) {
						adAdapter.adsListener.onAdError(adData, error.a() +"_"+ error.b(), null);
					} else {
						adAdapter.adsListener.onAdError(adData, "ironSource interstitial show error!", null);
					}
				}
			}

			/**
			 * * Invoked when the interstitial ad is opened.
			 * 
			 */
			@Override
			public void onInterstitialAdOpened(String instanceId) {
				
				AdBase adData = getAdData("interstitial",instanceId);
				AdAdapter adAdapter = AdManager.getInstance().getCreatedAdAdapter(adData);
				if (adAdapter != null) {
					adAdapter.adsListener.onAdShow(adData);
					// Unlike the rewarded open callback, only ready is cleared here and loading is
					// left as it was.
					adAdapter.ready = false;
				}
			}
		};
	}
	
	/**
	 * ironSource初始化
	 */
	public static void initAd() {
		// A repeated call after a successful init does nothing. After a failed init the flag is
		// still false, so the next loadAd tries again.
		if (ironSourceInitialized) {
			return;
		}

		AdConfigService configService = AdConfigService.getInstance();
		String ironsourceAppKey = configService.ironsourceAppKey;
		// Without an app key the SDK is never touched and the flag stays false. Each later loadAd
		// comes back here, returns early, and still goes on to its own SDK call.
		if (TextUtils.isEmpty(ironsourceAppKey)) {
			return;
		}

		if (LogUtils.isDebug()) {
			LogUtils.log("NGAds_IronSourceSDK_Start init!");
		}
		try {

			// 设置广告回调
			ca.a(createRewardedVideoListener());
			ca.a(createInterstitialListener());

			// Both listeners are registered first. The SDK is then set up twice with the same
			// activity and key, once for each ad-unit constant.
			ca.a(PluginHost.activity, ironsourceAppKey, ca.a_2.REWARDED_VIDEO);
			ca.a(PluginHost.activity, ironsourceAppKey, ca.a_2.INTERSTITIAL);

			// Set only after all four calls return, so an exception in any of them leaves
			// initialization to be retried.
			ironSourceInitialized = true;
		} catch (Exception e) {
			// The failure is logged without the exception, and callers of initAd see nothing.
			ironSourceInitialized = false;
			LogUtils.error("NGAds_IronSourceSDK_init failed!");
		}
	}

    public static void onPause(Activity activity) {
        try{
			// Lifecycle calls are forwarded only after a successful init. Exceptions are logged
			// rather than passed to the caller.
			if(ironSourceInitialized) {
                ca.onPause(activity);
			}
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    public static void onResume(Activity activity) {
        try{
        	if(ironSourceInitialized) {
                ca.onResume(activity);
			}
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

	// The instance id is the part after the first "_" of the ad id
	protected static String getInstanceId(String adId) {
		
		// A null or empty ad id gives null, which both adapters replace with "0".
		if (TextUtils.isEmpty(adId)) {
			return null;
		}
		
		String instanceId = null;
		String[] adValue = adId.split("_");
		// split treats "_" as a regex and splits at every underscore, and only the second piece is
		// kept. So "is_5_x" gives "5", and "_5" gives "5". Both "abc" and "5_" give null, since
		// trailing empty pieces are dropped and one piece remains.
		if (adValue.length >= 2) {
			instanceId = adValue[1];
		}
		
		return instanceId;
	}
	
	protected static AdBase getAdData(String adType, String instanceId) {
		if (LogUtils.isDebug()){
			LogUtils.log("NGAds_IronsrcSdk_getAdData_instanceId: " + instanceId);
		}
		// A null or empty instance id returns null before the map is consulted.
		if (TextUtils.isEmpty(instanceId)) {
			return null;
		}
		
		// The key is the hash code of "ironsrc", the instance id and the type joined together. For
		// example, instance "5" with type "video" looks up "ironsrc5video".hashCode(). "ironsrc"
		// is the same text both adapters return from getName.
		return AdConfigService.getInstance().adDatas_AdIds.get(("ironsrc" + instanceId + adType).hashCode());
	}
	
}
