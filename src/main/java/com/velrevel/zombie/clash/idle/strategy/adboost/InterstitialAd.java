/*
 * Process-wide interstitial, created on the first getInstance call, which immediately starts a
 * load through InterstitialAdapter using PluginHost's application context. show passes a page id
 * to the adapter. Adapter events are relayed to one optional AdListener. When the ad closes,
 * destroy runs on the adapter before onAdClosed reaches the listener.
 */
package com.velrevel.zombie.clash.idle.strategy.adboost;

import com.zenratra.core.plugin.PluginHost;
import com.zenratra.utils.LogUtils;
import com.velrevel.zombie.clash.idle.strategy.adboost.adapter.AdAdapter;
import com.velrevel.zombie.clash.idle.strategy.adboost.adapter.AdAdapterListener;
import com.velrevel.zombie.clash.idle.strategy.adboost.adapter.InterstitialAdapter;
import com.velrevel.zombie.clash.idle.strategy.adboost.listener.AdListener;

public class InterstitialAd implements Ad {

	AdListener adListener;

	private final InterstitialAdapter interstitialAdapter;

	private InterstitialAd() {
		interstitialAdapter = new InterstitialAdapter();
		loadAd();
	}

	public static InterstitialAd getInstance() {
		return SingletonHolder.instance;
	}

	/**
	 * Static check delegated to InterstitialAdapter; it does not create the singleton.
	 */
	public static boolean hasInterstitial(String pageId) {

		return InterstitialAdapter.hasInterstitial(pageId);
	}

	@Override
	public void destroy() {
		// Failures during adapter teardown are logged, not thrown, because destroy also runs
		// inside the close callback.
		try {
			if (interstitialAdapter != null) {
				interstitialAdapter.onDestroy();
			}
		} catch (Exception e) {
			LogUtils.logError("interstitial destory e", e);
		}

	}

	@Override
	public String getPlacementId() {
		return AdType.INTERSTITIAL;
	}

	@Override
	public void loadAd() {

		interstitialAdapter.setAdAdapterListener(new AdAdapterListener() {
			@Override
			public void onAdClicked(AdAdapter adapter) {
				if (adListener != null) {
					adListener.onAdClicked();
				}
			}

			@Override
			public void onAdClose(AdAdapter adapter) {
				// The adapter is torn down before the listener learns of the close.
				InterstitialAd.this.destroy();
				if (adListener != null) {
					adListener.onAdClosed();
				}
			}

			@Override
			public void onAdError(AdAdapter adapter, AdError error) {
				if (adListener != null && error != null) {
					adListener.onAdError(error.getErrorMessage());
				}
			}

			@Override
			public void onAdLoaded(AdAdapter adapter) {
				if (adListener != null) {
					adListener.onAdLoaded();
				}
			}

			@Override
			public void onAdShow(AdAdapter adapter) {
				if (adListener != null) {
					adListener.onAdShow();
				}
			}
		});
		// Loads with the application context, so the load is not bound to any activity.
		interstitialAdapter.loadInterstitialAd(PluginHost.appContext);
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void show(String pgId) {
		// Exceptions from the adapter while showing are logged and swallowed.
		try {
			if (interstitialAdapter != null) {
				interstitialAdapter.show(pgId);
			}
		} catch (Exception e) {
			LogUtils.logError("Interstitial show e", e);
		}
	}

	private static class SingletonHolder {
		private static final InterstitialAd instance = new InterstitialAd();
	}
}
