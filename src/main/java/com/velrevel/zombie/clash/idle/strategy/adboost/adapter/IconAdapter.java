/*
 * Serves the "icon" self-promotion slot as a clickable ImageView and routes its clicks. loadIconAd
 * checks the network and the icon stock in DataAdapter, then showIcon draws the next icon entry,
 * loads its iconurl into a new full-size ImageView and, on PluginHost.handler, detaches that view
 * from any old parent before handing it to the listener through onAdLoaded. Clicks on that view go
 * to handleClick, and the static adIconClick serves callers that hold no adapter. Both open
 * AdActivity as an interstitial or go straight to ActionUtils.gotoAction, depending on
 * PluginConfig.isEu.
 */
package com.velrevel.zombie.clash.idle.strategy.adboost.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenratra.core.plugin.PluginConfig;
import com.zenratra.core.plugin.PluginHost;
import com.zenratra.utils.LogUtils;
import com.zenratra.utils.DeviceUtils;
import com.zenratra.utils.ImageCache;
import com.velrevel.zombie.clash.idle.strategy.adboost.AdActivity;
import com.velrevel.zombie.clash.idle.strategy.adboost.AdError;
import com.velrevel.zombie.clash.idle.strategy.adboost.SelfConstant;
import com.velrevel.zombie.clash.idle.strategy.adboost.model.DataAdapter;
import com.velrevel.zombie.clash.idle.strategy.adboost.model.SelfAdData;
import com.velrevel.zombie.clash.idle.strategy.adboost.utils.ActionUtils;
import com.velrevel.zombie.clash.idle.strategy.adboost.utils.EventUtils;

/**
 * Keeps only the latest drawn entry and view: each load replaces adView and adData, so a click on
 * an older view acts on the newest entry.
 */
public class IconAdapter implements AdAdapter {

    ImageView adView;

    SelfAdData adData;

    AdAdapterListener adListener;

    /**
     * Set by loadIconAd and used only to build the ImageView, so showIcon depends on a load having
     * run first.
     */
    private Context context;

    /**
     * Draws its own entry from DataAdapter instead of using any adapter's adData, so it may pick a
     * different entry than the one on screen. It notifies no listener and, unlike handleClick,
     * sends no click event.
     */
    public static void adIconClick() {
        try {
            SelfAdData data = DataAdapter.getNextSelfAdData("icon");
            // No icon entry left: the click is silently ignored.
            if (data == null) return;
            if (LogUtils.isDebug())
                LogUtils.trace("adboost", "icon", null, "clicked");

            // For users in the EU (geo), the entry goes to AdActivity. Otherwise it goes straight to
            // gotoAction, and res is set to the icon only on that direct path.
            if (PluginConfig.isEu == 1) {
                Intent intent = new Intent(PluginHost.appContext, AdActivity.class);
                intent.putExtra("view_type", AdActivity.INTERSTITAL);
                intent.putExtra("icon_show", true);
                // PluginHost.appContext need not be an Activity, and starting an Activity from a non-Activity
                // context requires NEW_TASK.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Passing the entry as an extra compiles only because SelfAdData is Parcelable or
                // Serializable.
                intent.putExtra("icon_data", data);
                PluginHost.appContext.startActivity(intent);
            } else {
                data.res = data.icon;
                ActionUtils.gotoAction(PluginHost.activity, data, "icon");
            }
        } catch (Exception e) {
            // Failures are only logged; the caller sees a normal return.
            LogUtils.logError("IconManager adClick e", e);
        }
    }

    /**
     * Answers from DataAdapter's stock alone, so showIcon can still draw nothing and report
     * NO_FILL.
     */
    public static boolean hasIcon() {
        return DataAdapter.hasSelfAd("icon", null);
    }

    /**
     * The network is checked before the stock, so being offline gives NETWORK_ERROR even when
     * icons are cached.
     */
    public void loadIconAd(Context ctx) {
        this.context = ctx;
        if (!DeviceUtils.isNetworkAvailable(PluginHost.appContext)) {
            if (adListener != null) adListener.onAdError(this, AdError.NETWORK_ERROR);
        } else if (!hasIcon()) {
            if (adListener != null) adListener.onAdError(this, AdError.NO_FILL);
        } else {
            showIcon();
        }

    }

    /**
     * Must be set before loadIconAd. Otherwise load errors are dropped and showIcon never posts
     * onAdLoaded.
     */
    public void setAdAdapterListener(AdAdapterListener l) {
        this.adListener = l;
    }

    private void showIcon() {

        try {
            // A fresh view on every call, so a view handed out earlier stays with its holder.
            adView = new ImageView(context);
            adData = DataAdapter.getNextSelfAdData("icon");

            if (adData == null) {
                if (adListener != null) adListener.onAdError(IconAdapter.this, AdError.NO_FILL);
                return;
            }
            if (adView != null) {
                // res records which creative was used, and the show and click events carry it
                // along with adData.
                adData.res = adData.icon;
                if (LogUtils.isDebug()) {
                    LogUtils.trace("adboost", "icon", null, "show " + adData.pkgname);
                }
                // iconurl is loaded as stored. NativeAdapter, by contrast, first passes its image
                // URL through PluginConfig.fullUrl.
                ImageCache.getInstance().load(adData.iconurl, adView);
            }

            // MATCH_PARENT makes the icon fill whatever container the listener adds it to.
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            adView.setLayoutParams(params);
            adView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    handleClick();
                }
            });
            if (adListener != null) {
                // The listener runs later from PluginHost.handler, never inside loadIconAd, so
                // callers must not expect onAdLoaded before the load call returns.
                PluginHost.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A view may have only one parent, and detaching it first keeps the
                        // listener's addView from throwing IllegalStateException.
                        ViewGroup parent = (ViewGroup) adView.getParent();
                        if (parent != null) {
                            parent.removeView(adView);
                        }

                        if (adData != null) {
                            // Exceptions from the listener or the event call are logged here and
                            // so stay out of the handler's message loop.
                            try {
                                LogUtils.trace("adboost", "icon", null, "show==>" + adData.pkgname);
                                adListener.onAdLoaded(IconAdapter.this, adView);
                                if (SelfConstant.hasDataAgent) EventUtils.event("icon", null, "show", adData);
                            } catch (Exception e) {
                                LogUtils.logException(e);
                            }
                        }
                    }
                });
            }
        } catch (Exception e) {
            LogUtils.logError("cache Icon error", e);
        }
    }


    /**
     * Click path for the view made by showIcon. It takes the same EU branch as adIconClick but
     * uses the shown adData, then tells the listener and, when hasDataAgent is set, records a
     * click. Before a successful showIcon it does nothing.
     */
    final void handleClick() {
        try {
            if (adData != null) {
                // Unlike adIconClick, res is set on both branches, so the entry sent to AdActivity
                // carries it too.
                adData.res = adData.icon;
                if (PluginConfig.isEu == 1) {
                    if (adData != null) {
                        Intent intent = new Intent(PluginHost.appContext, AdActivity.class);
                        intent.putExtra("view_type", AdActivity.INTERSTITAL);
                        intent.putExtra("icon_show", true);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("icon_data", adData);
                        PluginHost.appContext.startActivity(intent);
                    }
                } else {
                    ActionUtils.gotoAction(PluginHost.activity, adData, "icon");
                }

                // The listener and the event are only reached after navigation has started without
                // an exception.
                if (adListener != null) adListener.onAdClicked(IconAdapter.this);
                if (SelfConstant.hasDataAgent) EventUtils.event("icon", null, "click", adData);
                LogUtils.trace("adboost", "icon", null, "click==>" + adData.pkgname);
            }

        } catch (Exception e) {
            LogUtils.logError("IconManager adClick e", e);
        }

    }


    /**
     * No receiver is registered here, so there is nothing to release.
     */
    @Override
    public void onDestroy() {

    }


}
