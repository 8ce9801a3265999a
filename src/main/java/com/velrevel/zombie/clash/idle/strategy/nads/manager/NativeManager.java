/*
 * Places one native ad at a time on screen and takes it down again. Each activity gets a
 * transparent full-size RelativeLayout overlay, created by onCreate and keyed by the activity's
 * hashCode; showNative(Activity, ...) needs that overlay before it adds an ad, and onDestroy
 * detaches it and forgets it. Ads come from AdCtrlManager, and each successful fetch first
 * releases the previously held ad, so currentAd is the single ad that the show, hide and remove
 * calls act on. The ViewGroup form of showNative fills a caller's container instead, either
 * scaling a native ad to fit or placing a banner.
 */
package com.velrevel.zombie.clash.idle.strategy.nads.manager;

import android.app.Activity;
import android.graphics.Color;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.zenratra.core.plugin.PluginHost;
import com.zenratra.utils.LogUtils;
import com.zenratra.utils.ViewHelper;
import com.velrevel.zombie.clash.idle.strategy.ads.common.AdSize;
import com.velrevel.zombie.clash.idle.strategy.ads.common.Constant;
import com.velrevel.zombie.clash.idle.strategy.nads.AdManager;
import com.velrevel.zombie.clash.idle.strategy.nads.ad.AdAdapter;
import com.velrevel.zombie.clash.idle.strategy.nads.ad.NativeAdAdapter;
import com.velrevel.zombie.clash.idle.strategy.nads.ad.vungle.VungleNative;
import com.velrevel.zombie.clash.idle.strategy.nads.service.AdCtrlManager;
import com.velrevel.zombie.clash.idle.strategy.nads.service.AdMutexHelper;
import com.velrevel.zombie.clash.idle.strategy.nads.view.AdView;
import com.vungle.warren.VungleNativeAd;

public final class NativeManager {
    /**
     * Null before any fetch and after releaseCurrentAd; showNative(), hideNative and removeNative
     * then do nothing to a view.
     */
    private NativeAdAdapter currentAd;
    /**
     * Holds one overlay per activity, keyed by Activity.hashCode(); an entry exists from onCreate
     * until onDestroy for that activity.
     */
    private SparseArray<RelativeLayout> activityLayouts;


    /**
     * Detaches the held ad's view from whatever parent it has, lets a Vungle ad run its i() call,
     * and then clears currentAd; the clear also runs when nothing was held.
     */
    private void releaseCurrentAd() {
        if (currentAd != null) {

            // getNativeView must return a ViewGroup for this cast to succeed.
            ViewGroup nativeView = (ViewGroup) currentAd.getNativeView();
            if (nativeView != null && nativeView.getParent() != null) {
                ((ViewGroup) nativeView.getParent()).removeView(nativeView);
            }

            if (currentAd instanceof VungleNative) {
                VungleNativeAd vungleNativeAd = ((VungleNative) currentAd).vungleNativeAd;
                if (vungleNativeAd != null) {
                    vungleNativeAd.i();
                }
            }

        }
        currentAd = null;
    }

    private NativeManager() {
        // Initial capacity 2; the array grows if more activities register.
        activityLayouts = new SparseArray(2);
    }

    /**
     * Holder idiom: the instance is created when this nested class is loaded on the first
     * getInstance call, and class initialisation runs that exactly once.
     */
    private static class SingletonHolder {
        private static final NativeManager instance = new NativeManager();
    }

    public static NativeManager getInstance() {
        return NativeManager.SingletonHolder.instance;
    }

    /**
     * preload native ads
     */
    public void cacheNative() {
        LogUtils.log("NGAds_NativeManager_cacheNative");
        AdManager.getInstance().cache("native", "native");
    }

    /**
     * Returns null and keeps the current ad when AdCtrlManager has nothing for the page; otherwise
     * the old ad is released before the new one is held. Unlike showNative(Activity, ...), this
     * method does not attach the view or record the page.
     */
    public NativeAdAdapter getNativeView(String page) {
        AdAdapter adAdapter = AdCtrlManager.getInstance().getAdAdapter("native", page);
        if (adAdapter != null) {
            releaseCurrentAd();
            currentAd = (NativeAdAdapter) adAdapter;
            return currentAd;
        }
        return null;
    }

    public boolean hasNative(String page) {
        try {
            // Any exception from AdManager is logged and reported as no ad.
            return AdManager.getInstance().hasNative(page);
        } catch (Exception e) {
            LogUtils.logError("hasNative error", e);
            return false;
        }
    }

    public void showNative() {
        // Acts only when the ad view already has a parent, so it re-shows an ad hidden by
        // hideNative but never adds one; the view is changed on the calling thread.
        if (currentAd != null && currentAd.getNativeView() != null
                && currentAd.getNativeView().getParent() != null) {
            currentAd.getNativeView().setVisibility(View.VISIBLE);
            if (currentAd instanceof VungleNative) {
                VungleNativeAd vungleNativeAd = ((VungleNative) currentAd).vungleNativeAd;
                if (vungleNativeAd != null) {
                    vungleNativeAd.setAdVisibility(true);
                }
            }
        }
    }

    public void hideNative() {
        try {
            if (currentAd != null) {

                // Final so the posted Runnable can use it; the view is hidden later on the
                // activity's UI thread, while the Vungle visibility flag below is set at once on
                // the calling thread.
                final ViewGroup nativeView = (ViewGroup) currentAd.getNativeView();
                if (nativeView != null) {
                    PluginHost.activity.runOnUiThread(
                            new Runnable() {
                                @Override
                                public void run() {
                                    nativeView.setVisibility(View.GONE);
                                }
                            }
                    );


                }

                if (currentAd instanceof VungleNative) {
                    VungleNativeAd vungleNativeAd = ((VungleNative) currentAd).vungleNativeAd;
                    if (vungleNativeAd != null) {
                        vungleNativeAd.setAdVisibility(false);
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.logError("hide native failed", e);
        }
    }

    public void removeNative() {
        try {
            if (currentAd != null) {
                // Tells the ad's listener it was closed before the view is detached; if the
                // listener throws, the release below is skipped and currentAd stays set.
                currentAd.adsListener.onAdClosed(currentAd.getAdData());
            }
            releaseCurrentAd();
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }


    public void showNative(Activity activity, int width, int height
            , int x, int y, String page) {
        // Does nothing unless onCreate has already registered an overlay for this activity, and
        // keeps the old ad if no new one is available.
        if (activity != null && activityLayouts.indexOfKey(activity.hashCode()) >= 0) {
            AdAdapter adAdapter = AdCtrlManager.getInstance().getAdAdapter("native", page);
            if (adAdapter != null) {
                releaseCurrentAd();

                currentAd = (NativeAdAdapter) adAdapter;

                currentAd.getAdData().page = page;


                if (LogUtils.isDebug()) {
                    LogUtils.logEvent("NativeManager", "showNative", adAdapter.getAdData().name, adAdapter.getAdData().type, adAdapter.getAdData().page, "will show");
                }
                View nativeView = currentAd.getNativeView();
                // A missing view returns early, but by then the old ad is released and currentAd
                // already holds the new adapter.
                if (nativeView == null) {
                    return;
                }
                onCreate(activity);
                RelativeLayout layout = activityLayouts.get(activity.hashCode());
                if (layout == null) {
                    return;
                }
                layout.addView(nativeView);
                // A failing show is only logged; the view stays added and its visibility is still
                // set below.
                try {
                    currentAd.show(width, height, x, y, page);
                } catch (Exception e) {
                    LogUtils.logException(e);
                }

                // AdMutexHelper decides from the ad name whether this native ad may show now; if
                // it may not, the view is added but kept GONE.
                if (!AdMutexHelper.getInstance().checkAdMutex("native", currentAd.getName())) {
                    nativeView.setVisibility(View.GONE);
                } else {
                    nativeView.setVisibility(View.VISIBLE);
                }
                AdManager.getInstance().mutexHide(currentAd.getAdData());

            }
        }
    }


    /**
     * Builds the overlay only on the first call for a given hash, so repeated calls are harmless.
     */
    public void onCreate(Activity activity) {
        int hashCode = activity.hashCode();

        if (activityLayouts.indexOfKey(hashCode) < 0) {
            RelativeLayout relativeLayout = new RelativeLayout(activity.getApplicationContext());
            relativeLayout.setBackgroundColor(Color.TRANSPARENT);
            relativeLayout.setGravity(Gravity.BOTTOM);
            final ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // The overlay goes into the content view when Constant.transparentNavBar is set,
            // otherwise into the window's decor view, and fills it through MATCH_PARENT.
            ViewGroup decorView = Constant.transparentNavBar ? (ViewGroup) activity.findViewById(android.R.id.content) : (ViewGroup) activity.getWindow().getDecorView();
            decorView.addView(relativeLayout, params);
            activityLayouts.put(hashCode, relativeLayout);
        }

    }

    /**
     * Clears the overlay's children, including any ad view, and detaches the overlay. currentAd is
     * not cleared here, so it still refers to that ad afterwards.
     */
    public void onDestroy(Activity activity) {
        int hashCode = activity.hashCode();
        if (activityLayouts.indexOfKey(hashCode) > -1) {
            RelativeLayout relativeLayout = activityLayouts.get(hashCode);
            relativeLayout.removeAllViews();

            if (relativeLayout.getParent() != null) {
                ((ViewGroup) relativeLayout.getParent()).removeView(relativeLayout);
            }


            activityLayouts.remove(hashCode);
        }
    }


    /**
     * Fits a 320 x 250 dp ad into width x height pixels. Any existing layout params are set to the
     * dp size times AdSize.density. The scale comes from the height when the target's aspect ratio
     * is wider than the ad's 1.28, and from the width otherwise, so the whole ad fits. The
     * translation shifts the view by half the size difference. For example, at density 2 into 320
     * x 500, the ad is 640 x 500; the target aspect 0.64 is below 1.28, so scale = 0.5,
     * translationX = -160 and translationY = 0.
     */
    public void reSize(final View view,  final int width,  final int height) {
        int adWidth = (int)(320.0F * AdSize.density);
        int adHeight = (int)(AdSize.density * 250.0F);
        if (view.getLayoutParams() != null) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.width = adWidth;
            layoutParams.height = adHeight;
        }

        final float widthScale = width * 1.0F / adWidth;
        final float heightScale = height*1F / adHeight;
        float scale;

        if(adWidth*1F/adHeight < width*1.0F/height){
            scale = heightScale;
        }
        else{
            scale = widthScale;
        }


        final float translationX = -(adWidth - width)/2.0F;
        final float translationY = -(adHeight - height)/2.0F;
        ViewHelper.setTranslationX(view, translationX);
        ViewHelper.setTranslationY(view, translationY);
        ViewHelper.setScaleX(view, scale);
        ViewHelper.setScaleY(view, scale);
        ViewHelper.setRotation(view, 0.0F);

        // Starts preloading the next native ad after each fit.
        getInstance().cacheNative();

    }

    // nativeAdOrBanner: 1 = native ad, 2 = banner
    public void showNative(final ViewGroup myLayout, final int nativeAdOrBanner, final String page) {
        if (myLayout != null) {
            // The work is posted to the container, so sizes are read and views changed on the UI
            // thread when the Runnable runs, not at call time. A null container is ignored.
            myLayout.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        int width = myLayout.getWidth();
                        int height = myLayout.getHeight();

                        if (nativeAdOrBanner == 1) {
                            // Goes through getNativeView, so the previously held ad is released
                            // and this one becomes currentAd.
                            NativeAdAdapter nativeAdAdapter = NativeManager.getInstance().getNativeView(page);
                            if (nativeAdAdapter == null) {
                                return;
                            }

                            View nativeAd = nativeAdAdapter.getNativeView();
                            // The view is detached from any earlier parent before bindView and
                            // before being re-added, since a View can have only one parent.
                            if (nativeAd != null && nativeAd.getParent() != null) {
                                ((ViewGroup) nativeAd.getParent()).removeView(nativeAd);
                            }
                            nativeAdAdapter.bindView(page);
                            if (nativeAd != null) {
                                NativeManager.getInstance().reSize(nativeAd, width, height);
                                FrameLayout frameLayout = new FrameLayout(PluginHost.appContext);
                                // The wrapper takes the container's size, and the container's old
                                // children are removed before the wrapper is added.
                                frameLayout.setLayoutParams(new ViewGroup.LayoutParams(width, height));
                                frameLayout.addView(nativeAd);
                                myLayout.removeAllViews();
                                myLayout.addView(frameLayout);
                                nativeAdAdapter.getAdData().page = page;
                                AdManager.getInstance().mutexHide(nativeAdAdapter.getAdData());
                            }


                        } else if (nativeAdOrBanner == 2) {
                            AdView bannerView = BannerManager.getInstance().getBannerView(PluginHost.appContext);
                            if (bannerView != null) {
                                FrameLayout frameLayout = new FrameLayout(PluginHost.appContext);
                                frameLayout.setLayoutParams(new ViewGroup.LayoutParams(width, height));
                                frameLayout.addView(bannerView);
                                bannerView.reSize(width, height);
                                myLayout.removeAllViews();
                                myLayout.addView(frameLayout);
                            }

                        }


                    } catch (Exception e) {
                        LogUtils.logException(e);
                    }
                }
            });

        }
    }


}
