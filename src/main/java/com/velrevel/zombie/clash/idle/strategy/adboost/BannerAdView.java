/*
 * A layout that loads a banner through BannerAdapter and shows the returned view at the bottom
 * center. loadAd installs a fresh adapter listener and then starts the load. On success the
 * adapter's view replaces any earlier child, sized from the current AdSize, and isReady becomes
 * true; errors clear isReady. Events are forwarded to an optional AdListener.
 */
package com.velrevel.zombie.clash.idle.strategy.adboost;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.velrevel.zombie.clash.idle.strategy.adboost.adapter.AdAdapter;
import com.velrevel.zombie.clash.idle.strategy.adboost.adapter.AdAdapterListener;
import com.velrevel.zombie.clash.idle.strategy.adboost.adapter.BannerAdapter;
import com.velrevel.zombie.clash.idle.strategy.adboost.listener.AdListener;

public class BannerAdView extends RelativeLayout implements Ad {

	AdListener adListener;

	AdSize adSize;

	boolean isReady;

	private final BannerAdapter bannerAdapter;

	View view;

	public BannerAdView(Context context) {
		super(context);

		// Defaults to the smart banner: full width, with height taken from the screen's width
		// class.
		adSize = AdSize.SMART_BANNER;
		bannerAdapter = new BannerAdapter();
		setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
	}

	@Override
	public void destroy() {
		this.removeAllViews();
		// Only the child view is dropped; the adapter and listener stay, so loadAd can be called
		// again.
		view = null;
	}

	public boolean isReady() {
		return isReady;
	}

	@Override
	public void loadAd() {
		// Cleared before each load so isReady reflects only the latest request.
		isReady = false;
		// adSize is also read again in onAdLoaded, so a setAdSize call made before the load
		// completes changes the final layout.
		bannerAdapter.setAdSize(adSize);
		bannerAdapter.setAdAdapterListener(new AdAdapterListener() {

			@Override
			public void onAdClicked(AdAdapter adapter) {
				if (adListener != null) {
					adListener.onAdClicked();
				}
			}

			@Override
			public void onAdError(AdAdapter adapter, AdError error) {

				BannerAdView.this.isReady = false;

				if (adListener != null && error != null) {
					adListener.onAdError(error.getErrorMessage());
				}
			}

			@Override
			public void onAdLoaded(AdAdapter adapter, View view) {
				// Example: SMART_BANNER on a 360 dp wide phone at density 3 gives a width of -1
				// (match parent) and a height of 150 px.
				final int wp = adSize.getWidthInPixels(getContext());
				final int hp = adSize.getHeightInPixels(getContext());
				BannerAdView.this.view = view;
				// Drops the previous banner so repeated loads never stack views.
				BannerAdView.this.removeAllViews();
				BannerAdView.this.addView(BannerAdView.this.view, new ViewGroup.LayoutParams(wp, hp));
				isReady = true;

				if (adListener != null) {
					adListener.onAdLoaded();
				}
			}
		});
		bannerAdapter.loadBannerAd(getContext());
	}

	@Override
	public String getPlacementId() {
		return AdType.BANNER;
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void setAdSize(AdSize adSize) {
		this.adSize = adSize;
	}

	public void showAd() {

		if (bannerAdapter != null) {
			bannerAdapter.showAd();
		}
	}

}
