/*
 * Singleton that shows one shared IconAdView over activities. Each activity first calls onCreate,
 * which adds a full-screen transparent layout to its decor view, keyed by the activity's hashCode.
 * showIcon then reloads the icon and adds it to that layout, and onDestroy removes the layout and
 * its key. Clicks reach the IconClickListener most recently passed to showIcon.
 */
package com.velrevel.zombie.clash.idle.strategy.adboost;

import android.app.Activity;
import android.graphics.Color;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zenratra.core.plugin.PluginHost;
import com.zenratra.utils.LogUtils;
import com.velrevel.zombie.clash.idle.strategy.adboost.listener.AdListener;
import com.velrevel.zombie.clash.idle.strategy.adboost.listener.IconClickListener;

public final class IconManager {

	IconClickListener adListener;

	private IconAdView adIcon;

	/**
	 * Maps an activity's hashCode to its overlay layout; each entry holds a layout built on that
	 * activity until onDestroy removes it.
	 */
	private final SparseArray<RelativeLayout> iconLayoutMap = new SparseArray<RelativeLayout>();

	private IconManager() {
	}

	private void clearIcon() {

		// Detaches the shared icon from whichever overlay holds it; the view itself is kept for
		// reuse.
		if (adIcon != null && adIcon.getParent() != null) {

			ViewGroup vg = (ViewGroup) adIcon.getParent();
			if (vg != null) {
				vg.removeView(adIcon);
			}

		}
	}

	private AdListener createListener() {
		return new AdListener() {
			@Override
			public void onAdClicked() {
				if (adListener != null) {
					adListener.onIconClick();
				}

			}

			@Override
			public void onAdError(String error) {
			}

			@Override
			public void onAdLoaded() {

			}
		};
	}

	public static IconManager getInstance() {
		return SingletonHolder.instance;
	}

	public boolean hasIcon() {
		try {
			return IconAdView.hasIcon();
		} catch (Exception e) {
			LogUtils.logError("hasIcon error", e);
		}
		return false;
	}

	public void hideIcon() {
		clearIcon();
	}

	public void onCreate(Activity instance) {

		int hashId = instance.hashCode();
		// Repeated calls for the same activity add no second layout.
		if (iconLayoutMap.indexOfKey(hashId) < 0) {
			RelativeLayout layout = new RelativeLayout(instance);
			layout.setBackgroundColor(Color.TRANSPARENT);
			// The icon starts at the bottom edge; IconAdView.showAd's negative translationY then
			// lifts it by y pixels.
			layout.setGravity(Gravity.BOTTOM);
			ViewGroup.LayoutParams lps = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			((ViewGroup) instance.getWindow().getDecorView()).addView(layout, lps);
			iconLayoutMap.put(hashId, layout);
		}
	}

	public void onDestroy(Activity instance) {
		int hashId = instance.hashCode();
		// Activities that have no registered layout are ignored.
		if (iconLayoutMap.indexOfKey(hashId) > -1) {
			RelativeLayout layout = iconLayoutMap.get(hashId);
			// Removing the children first detaches the shared icon, so it can later join another
			// activity's overlay.
			layout.removeAllViews();
			if (layout.getParent() != null) {
				((ViewGroup) layout.getParent()).removeView(layout);
			}
			iconLayoutMap.remove(hashId);
		}
	}

	public void showIcon(Activity instance, int width, int height, int x, int y, IconClickListener callback) {

		try {

			LogUtils.trace(AdType.ADBOOST, AdType.ICON, null, "showIcon");

			this.adListener = callback;

			if (instance == null)
				return;

			if (adIcon == null) {
				// Built on the application context so one icon instance can move between the
				// overlays of different activities.
				adIcon = new IconAdView(PluginHost.appContext);
				adIcon.setAdListener(createListener());
			}
			adIcon.loadAd();
			// If onCreate was not called for this activity, get returns null; adding the icon
			// while it still sits in another overlay also throws. Both exceptions are caught and
			// logged below.
			iconLayoutMap.get(instance.hashCode()).addView(adIcon);
			adIcon.showAd(width, height, x, y);

		} catch (Exception e) {
			LogUtils.logError("showIcon e", e);
		}

	}

	private static class SingletonHolder {
		private static final IconManager instance = new IconManager();
	}
}
