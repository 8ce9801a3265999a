/*
 * Shows at most one banner at a time, placed in a full-screen transparent overlay that onCreate
 * adds to each activity. getBannerView takes a ready adapter from AdCtrlManager and removes the
 * former banner. It makes the new one current by wrapping its view in an AdView. showBanner puts
 * that view in a frame, positions the frame by Gravity, and sets its visibility through
 * AdMutexHelper. removeBanner undoes all of this, and onDestroy drops the activity's overlay.
 */
package com.velrevel.zombie.clash.idle.strategy.nads.manager;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zenratra.utils.LogUtils;
import com.velrevel.zombie.clash.idle.strategy.ads.common.AdSize;
import com.velrevel.zombie.clash.idle.strategy.ads.common.AdType;
import com.velrevel.zombie.clash.idle.strategy.ads.common.Constant;
import com.velrevel.zombie.clash.idle.strategy.nads.ad.AdAdapter;
import com.velrevel.zombie.clash.idle.strategy.nads.ad.BannerAdAdapter;
import com.velrevel.zombie.clash.idle.strategy.nads.service.AdCtrlManager;
import com.velrevel.zombie.clash.idle.strategy.nads.service.AdMutexHelper;
import com.velrevel.zombie.clash.idle.strategy.nads.view.AdView;

/**
 * Singleton holding at most one current banner, shown in one transparent overlay per activity
 * (keyed by the activity's hashCode), like NativeManager does for native ads.
 */
public final class BannerManager {
    /**
     * currentAd and currentView are set together in getBannerView and cleared together in
     * removeBanner.
     */
    private BannerAdAdapter currentAd;
    private AdView currentView;
    /**
     * Entries are added in onCreate and removed in onDestroy.
     */
    private final SparseArray<RelativeLayout> activityLayouts = new SparseArray<>(2);

    private static class SingletonHolder {
        private static final BannerManager instance = new BannerManager();
    }

    public static BannerManager getInstance() {
        return SingletonHolder.instance;
    }

    private BannerManager() {
    }

    /**
     * Adds the activity's overlay once.
     */
    public void onCreate(Activity activity) {
        int hashCode = activity.hashCode();
        // A negative index means no overlay exists yet for this activity.
        if (activityLayouts.indexOfKey(hashCode) < 0) {
            RelativeLayout layout = new RelativeLayout(activity.getApplicationContext());
            layout.setBackgroundColor(Color.TRANSPARENT);
            // With transparentNavBar the overlay goes into the content view, otherwise into the
            // whole decor view.
            ViewGroup decorView = Constant.transparentNavBar ? (ViewGroup) activity.findViewById(android.R.id.content) : (ViewGroup) activity.getWindow().getDecorView();
            decorView.addView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            activityLayouts.put(hashCode, layout);
        }
    }

    public void onDestroy(Activity activity) {
        int hashCode = activity.hashCode();
        RelativeLayout layout = activityLayouts.get(hashCode);
        if (layout != null) {
            // The overlay's children are cleared before it is detached, so its views don't stay
            // attached to it.
            layout.removeAllViews();
            if (layout.getParent() != null) {
                ((ViewGroup) layout.getParent()).removeView(layout);
            }
            activityLayouts.remove(hashCode);
        }
    }

    /**
     * Shows a banner at its own size; position is a Gravity (TOP or BOTTOM, with LEFT, RIGHT or
     * CENTER_HORIZONTAL).
     */
    public void showBanner(Activity activity, int position) {
        // A ratio of 0 means the default 320x50 dp size.
        showBanner(activity, position, 0);
    }

    /**
     * Shows a banner at position, ratio times the screen's width wide (a ratio of 0 or less keeps
     * the banner's own size). Hidden while an ad that excludes banners is showing.
     */
    public void showBanner(Activity activity, int position, float ratio) {
        try {
            // Calling onCreate again guarantees the overlay exists, even if the activity never
            // called it.
            onCreate(activity);
            AdView view = getBannerView(activity);
            // With no ready banner, nothing is added and no show is reported.
            if (view == null) {
                return;
            }
            // At a density of 3.0 this is 960x150 pixels.
            int width = (int) (320 * AdSize.density);
            int height = (int) (50 * AdSize.density);
            if (ratio > 0) {
                width = (int) (AdSize.getWidthPixels() * ratio);
                // This keeps the 320:50 shape. For example, a 1080-pixel-wide screen with ratio
                // 0.5 gives 540x84, since 540*50/320 truncates 84.375.
                height = width * 50 / 320;
            }
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
            // Any vertical gravity other than TOP, including none, goes to the bottom.
            params.addRule((position & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.TOP ? RelativeLayout.ALIGN_PARENT_TOP : RelativeLayout.ALIGN_PARENT_BOTTOM);
            int horizontal = position & Gravity.HORIZONTAL_GRAVITY_MASK;
            // Any horizontal gravity other than LEFT or RIGHT is centered.
            params.addRule(horizontal == Gravity.LEFT ? RelativeLayout.ALIGN_PARENT_LEFT : horizontal == Gravity.RIGHT ? RelativeLayout.ALIGN_PARENT_RIGHT : RelativeLayout.CENTER_HORIZONTAL);
            // The frame wraps the view so that removeBanner can detach the whole frame from the
            // overlay.
            RelativeLayout frame = new RelativeLayout(activity);
            frame.addView(view, new RelativeLayout.LayoutParams(width, height));
            // This lookup can't be null, because onCreate ran above.
            activityLayouts.get(activity.hashCode()).addView(frame, params);
            if (ratio > 0) {
                view.reSize(width, height);
            }
            // currentAd is non-null here, because getBannerView just set it.
            currentAd.show();
            currentAd.adsListener.onAdShow(currentAd.getAdData());
            // Visibility is applied right away, so a banner added while an excluding ad is up
            // starts hidden.
            showBanner();
        } catch (Exception e) {
            LogUtils.logError("showBanner error", e);
        }
    }

    /**
     * Makes the current banner visible again unless an ad that excludes it is showing.
     */
    public void showBanner() {
        if (currentAd != null && currentView != null) {
            // checkAdMutex compares the banner place and this network against whatever ad is
            // showing.
            boolean allowed = AdMutexHelper.getInstance().checkAdMutex("banner", currentAd.getName());
            currentView.setVisibility(allowed ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Hides the current banner and keeps it for showBanner().
     */
    public void hideBanner() {
        if (currentView != null) {
            currentView.setVisibility(View.GONE);
        }
    }

    /**
     * Takes the current banner off the screen; its listener hears it closed.
     */
    public void removeBanner() {
        // The listener hears onAdClosed even if the banner was only hidden or never shown.
        if (currentAd != null) {
            currentAd.adsListener.onAdClosed(currentAd.getAdData());
        }
        if (currentView != null) {
            // The parent is the frame from showBanner; for a view that was never shown it is null,
            // and only the view's children are cleared.
            ViewGroup frame = (ViewGroup) currentView.getParent();
            currentView.removeAllViews();
            if (frame != null && frame.getParent() != null) {
                ((ViewGroup) frame.getParent()).removeView(frame);
            }
        }
        currentView = null;
        currentAd = null;
    }

    public boolean hasBanner() {
        return AdCtrlManager.getInstance().hasAdAdapter("banner", AdType.TYPE_BANNER);
    }

    /**
     * The chosen banner in a new AdView, made the current banner (the former one is removed);
     * null when no banner is ready.
     */
    public AdView getBannerView(Context context) {
        AdAdapter adapter = AdCtrlManager.getInstance().getAdAdapter("banner", AdType.TYPE_BANNER);
        if (adapter == null) {
            return null;
        }
        View bannerView = ((BannerAdAdapter) adapter).getBannerView();
        // A null view leaves the current banner untouched.
        if (bannerView == null) {
            return null;
        }
        // The former banner is closed first, so its listener hears onAdClosed before the new one
        // becomes current.
        removeBanner();
        currentAd = (BannerAdAdapter) adapter;
        // Every banner reports the page as TYPE_BANNER.
        currentAd.getAdData().page = AdType.TYPE_BANNER;
        currentView = new AdView(context);
        currentView.setAdView(bannerView);
        return currentView;
    }

    /**
     * The network of the current banner, or null.
     */
    public String getCurrentName() {
        return currentAd == null ? null : currentAd.getName();
    }
}
