/*
 * Hosts a native ad view from NativeAdapter inside a RelativeLayout with a fixed size, and reports
 * adapter events and window visibility to an optional AdListener. loadAd registers the adapter
 * listener and starts loading. When the adapter delivers its view, the view becomes a child of
 * this layout before onAdLoaded is sent. showAd hands off to the adapter, and destroy does
 * nothing.
 */
package com.velrevel.zombie.clash.idle.strategy.adboost;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zenratra.utils.LogUtils;
import com.zenratra.utils.DeviceUtils;
import com.velrevel.zombie.clash.idle.strategy.adboost.adapter.AdAdapter;
import com.velrevel.zombie.clash.idle.strategy.adboost.adapter.AdAdapterListener;
import com.velrevel.zombie.clash.idle.strategy.adboost.adapter.NativeAdapter;
import com.velrevel.zombie.clash.idle.strategy.adboost.listener.AdListener;

public class NativeAdView extends RelativeLayout implements Ad{
    private final NativeAdapter nativeAdapter = new NativeAdapter();
    AdListener adListener;

    public NativeAdView(Context context) {
        super(context);
        // Size is fixed at construction from 320 by 250, each passed through DeviceUtils.dp2px, before any ad
        // view is added.
        int width = DeviceUtils.dp2px(context, 320);
        int height = DeviceUtils.dp2px(context, 250);
        ViewGroup.LayoutParams rParams = new ViewGroup.LayoutParams(width,height);
        setLayoutParams(rParams);
    }

    @Override
    public void destroy() {

    }

    @Override
    public String getPlacementId() {
        return "native";
    }

    @Override
    public void loadAd() {
        nativeAdapter.setAdAdapterListener(new AdAdapterListener() {
            @Override
            public void onAdClicked(AdAdapter adAdapter) {
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onAdError(AdAdapter adAdapter, AdError adError) {
                if (adListener != null) {
                    adListener.onAdError(adError.getErrorMessage());
                }
            }

            @Override
            public void onAdLoaded(AdAdapter adAdapter, View view) {
                // Each onAdLoaded adds its view as a further child of this layout, positioned by
                // RelativeLayout defaults.
                addView(view);
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        });
        nativeAdapter.loadNativeAd();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Fires on every change to VISIBLE, for example when the app returns from the background,
        // so a listener can receive onAdShow several times for one ad. Exceptions from the
        // listener are logged so they do not reach the view system.
        if (visibility == VISIBLE) {
            try {
                if (adListener != null) {
                    adListener.onAdShow();
                }
            } catch (Exception e) {
                LogUtils.logException(e);
            }
        }
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void showAd() {
        if (nativeAdapter != null) {
            nativeAdapter.showAd();
        }
    }
}
