/*
 * Process-wide exit-dialog ad, created on the first getInstance call; construction immediately
 * starts a load with PluginHost's application context. Adapter callbacks, including the exit and
 * no choices, are relayed to a single ExitListener that can be set at any time. Events that arrive
 * before setAdListener are dropped.
 */
package com.velrevel.zombie.clash.idle.strategy.adboost;

import com.zenratra.core.plugin.PluginHost;
import com.zenratra.utils.LogUtils;
import com.velrevel.zombie.clash.idle.strategy.adboost.adapter.AdAdapter;
import com.velrevel.zombie.clash.idle.strategy.adboost.adapter.ExitAdapter;
import com.velrevel.zombie.clash.idle.strategy.adboost.adapter.ExitAdapterListener;
import com.velrevel.zombie.clash.idle.strategy.adboost.listener.ExitListener;

public class ExitAd implements Ad {

	public boolean hasShowExit;

	private final ExitAdapter adapter;

	ExitListener listener;

	private ExitAd() {

		adapter = new ExitAdapter();
		// The load starts here, so any callback delivered before setAdListener finds listener null
		// and is ignored.
		loadAd();

	}

	public static ExitAd getInstance() {
		return SingletonHolder.instance;
	}

	@Override
	public void destroy() {

	}

	@Override
	public String getPlacementId() {
		return AdType.INTERSTITIAL;
	}

	@Override
	public void loadAd() {
		adapter.setExitAdapterListener(new ExitAdapterListener() {
			@Override
			public void onAdClicked(AdAdapter adapter) {
				if (listener != null) {
					listener.onAdClicked();
				}
			}

			@Override
			public void onAdError(AdAdapter adapter, AdError error) {
				if (listener != null && error != null) {
					listener.onAdError(error.getErrorMessage());
				}
			}

			@Override
			public void onAdLoaded(AdAdapter adapter) {
				// Runs ExitAdapterListener's own onAdLoaded behaviour before notifying the
				// listener.
				super.onAdLoaded(adapter);
				if (listener != null) {
					listener.onAdLoaded();
				}
			}

			@Override
			public void onExitClicked(AdAdapter adapter) {
				if (listener != null) {
					listener.onExit();
				}
			}

			@Override
			public void onNoClicked(AdAdapter adapter) {
				if (listener != null) {
					listener.onNo();
				}
			}
		});
		adapter.loadExitAd(PluginHost.appContext);

	}

	public void setAdListener(ExitListener listener) {
		this.listener = listener;
	}

	public void show() {
		// Errors while showing are logged and swallowed, so show never throws into the caller.
		try {
			if (adapter != null) {
				adapter.show();
			}
		} catch (Exception e) {
			LogUtils.logError("Interstitial show e", e);
		}
	}

	/**
	 * Holder class: the JVM initializes it once, on first access through getInstance, which is
	 * when the ad is built and the load begins.
	 */
	private static class SingletonHolder {
		private static final ExitAd instance = new ExitAd();
	}
}
