/*
 * Describes an ad size in dp and converts it to pixels for a given context. Fixed sizes are
 * multiplied by the screen density. The smart banner uses negative markers instead: its width
 * comes back as -1, and its height is picked from the dp width of the screen's shorter side.
 */
package com.velrevel.zombie.clash.idle.strategy.adboost;

import android.content.Context;
import android.util.DisplayMetrics;

import com.zenratra.utils.DeviceUtils;

public final class AdSize {

	/**
	 * 320x50, Standard Banner for Phones and Tablets
	 */
	public static final AdSize BANNER = new AdSize(320, 50);

	/**
	 * Full width, height chosen from the screen's smallest width
	 */
	public static final AdSize SMART_BANNER = new AdSize(AdSize.FULL_WIDTH, AdSize.AUTO_HEIGHT);

	/**
	 * 320x250, Medium Rectangle for Phones and Tablets
	 */
	public static final AdSize MEDIUM_RECTANGLE = new AdSize(320, 250);

	/**
	 * Negative markers that getWidthInPixels and getHeightInPixels test for in place of real dp
	 * values.
	 */
	private static final int FULL_WIDTH = -1;
	private static final int AUTO_HEIGHT = -2;

	private final int height;
	private final int width;

	private AdSize(int width, int height) {

		this.width = width;
		this.height = height;

	}

	private static int getSmartBannerHeight(final Context context) {

		final DisplayMetrics metrics = context.getResources().getDisplayMetrics();

		// Uses the shorter screen side, so the chosen height is the same in portrait and
		// landscape.
		final int smallestScreenWidth = Math.min(metrics.widthPixels, metrics.heightPixels);
		final int dpWidth = (int) (smallestScreenWidth / metrics.density);

		int height;
		// Example: a 1080x1920 px screen at density 3 gives 360 dp, so 50 dp, returned as 150 px;
		// widths under 320 dp also get 50.
		if (dpWidth >= 320 && dpWidth < 468) {
			height = 50;
		} else if (dpWidth >= 468 && dpWidth < 728) {
			height = 60;
		} else if (dpWidth >= 728) {
			height = 90;
		} else {
			height = 50;
		}

		return (int) (height * metrics.density);
	}

	public static int getOrientation(Context context) {
		return context.getResources().getConfiguration().orientation;
	}

	public int getHeightInPixels(final Context context) {
		if (height == AdSize.AUTO_HEIGHT) {
			return getSmartBannerHeight(context);
		}
		return (int) (height * DeviceUtils.getDensity(context));
	}

	public int getWidthInPixels(final Context context) {
		if (width == AdSize.FULL_WIDTH) {
			// -1 equals ViewGroup.LayoutParams.MATCH_PARENT, so BannerAdView lays a smart banner
			// out at the full width of its parent.
			return -1;
		}
		return (int) (width * DeviceUtils.getDensity(context));
	}

}
