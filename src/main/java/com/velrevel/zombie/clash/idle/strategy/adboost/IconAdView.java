/*
 * A 60x60 dp layout that loads an icon ad through IconAdapter and reloads it every refreshTime
 * milliseconds while the view is attached and its window has focus. A Handler runnable reloads and
 * then reposts itself. start and stop add and remove that runnable, driven by attach, detach and
 * focus events. showAd places the view through translation and resizes it, with -1 meaning
 * centered.
 */
package com.velrevel.zombie.clash.idle.strategy.adboost;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zenratra.core.plugin.PluginHost;
import com.zenratra.utils.ViewHelper;
import com.zenratra.utils.DeviceUtils;
import com.velrevel.zombie.clash.idle.strategy.adboost.adapter.AdAdapter;
import com.velrevel.zombie.clash.idle.strategy.adboost.adapter.AdAdapterListener;
import com.velrevel.zombie.clash.idle.strategy.adboost.adapter.IconAdapter;
import com.velrevel.zombie.clash.idle.strategy.adboost.listener.AdListener;

public class IconAdView extends RelativeLayout implements Ad {

	AdListener adListener;

	/**
	 * Created on the constructing thread's looper, so the periodic reloads run on that thread.
	 */
	final Handler handler = new Handler();

	private final IconAdapter iconAdapter;

	boolean isReady;
	/**
	 * Reload period in milliseconds: 60 * 1000 = one minute.
	 */
	int refreshTime = 60 * 1000;

	private final Runnable runnable = new Runnable() {
		@Override
		public void run() {

			// Reposting from inside run keeps the cycle going until stop removes it.
			loadAd();
			handler.postDelayed(this, refreshTime);

		}
	};

	public IconAdView(Context context) {
		super(context);
		iconAdapter = new IconAdapter();
		int width = DeviceUtils.dp2px(context, 60);
		int height = DeviceUtils.dp2px(context, 60);

		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(width, height);
		setLayoutParams(layoutParams);
	}

	@Override
	public void destroy() {

	}

	public static void adClick() {
		IconAdapter.adIconClick();
	}

	public static boolean hasIcon() {
		return IconAdapter.hasIcon();
	}

	private void start() {
		handler.postDelayed(runnable, refreshTime);
	}

	private void stop() {
		// removeCallbacks removes every pending post of this runnable.
		handler.removeCallbacks(runnable);
	}

	@Override
	public void loadAd() {
		isReady = false;
		iconAdapter.setAdAdapterListener(new AdAdapterListener() {
			@Override
			public void onAdClicked(AdAdapter adapter) {
				if (adListener != null) {
					adListener.onAdClicked();
				}
			}

			@Override
			public void onAdError(AdAdapter adapter, AdError error) {
				if (adListener != null && error != null) {
					adListener.onAdError(error.getErrorMessage());
				}
			}

			@Override
			public void onAdLoaded(AdAdapter adapter, View view) {
				// Replaces the previous icon so each refresh leaves exactly one child.
				removeAllViews();
				addView(view);
				isReady = true;

				if (adListener != null) {
					adListener.onAdLoaded();
				}
			}
		});
		iconAdapter.loadIconAd(getContext());
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		start();
	}

	@Override
	protected void onDetachedFromWindow() {

		super.onDetachedFromWindow();
		stop();
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);

		if (hasWindowFocus) {
			start();
		} else {
			stop();
		}
	}

	@Override
	public String getPlacementId() {
		return AdType.ICON;
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void showAd(int width, int height, int left, int top) {

		int screenWidth = DeviceUtils.getScreenWidth(PluginHost.appContext);
		int screenHeight = DeviceUtils.getScreenHeight(PluginHost.appContext);

		// top -1 centers vertically: height 200 on a 1920 px screen gives (200 - 1920) / 2 = -860.
		// Other values are negated, so translationY lifts the view by top pixels.
		if (top == -1) {

			top = (int) ((height - screenHeight) / 2f);
		} else {

			top = -top;
		}

		// left -1 centers horizontally: width 200 on a 1080 px screen gives (1080 - 200) / 2 =
		// 440; other values are used as they are.
		if (left == -1) {

			left = (int) ((screenWidth - width) / 2f);
		}

		ViewHelper.setTranslationX(this, left);
		ViewHelper.setTranslationY(this, top);

		// Reuses the layout params set in the constructor, changing only their size.
		ViewGroup.LayoutParams layoutParams = getLayoutParams();
		layoutParams.width = width;
		layoutParams.height = height;
		this.setLayoutParams(layoutParams);
	}

}
