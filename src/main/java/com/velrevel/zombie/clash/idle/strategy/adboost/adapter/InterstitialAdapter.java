/*
 * Prepares and launches the interstitial slot. When the network is up, loadInterstitialAd creates
 * one InterstitialReceiver keyed by this adapter's uniqueId, registers it and reports loaded. show
 * later starts AdActivity with that same uniqueId. onDestroy unregisters and drops the receiver,
 * so a later load builds a fresh one.
 */
package com.velrevel.zombie.clash.idle.strategy.adboost.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.zenratra.core.plugin.PluginHost;
import com.zenratra.utils.DeviceUtils;
import com.velrevel.zombie.clash.idle.strategy.adboost.AdActivity;
import com.velrevel.zombie.clash.idle.strategy.adboost.AdError;
import com.velrevel.zombie.clash.idle.strategy.adboost.model.DataAdapter;
import com.velrevel.zombie.clash.idle.strategy.adboost.receiver.InterstitialReceiver;

import java.util.UUID;

public class InterstitialAdapter implements AdAdapter {

    /**
     * Random per instance. The same value goes to the receiver and into every show intent.
     */
    private final String uniqueId = UUID.randomUUID().toString();

    private AdAdapterListener listener;

    private Context context;


    /**
     * Null until the first online load, and null again after onDestroy.
     */
    private InterstitialReceiver receiver;


    /**
     * 当前类型的广告是否可以显示
     *
     * @return true: 有广告、false: 无广告
     */
    public static boolean hasInterstitial(String criteriaId) {
        return DataAdapter.hasAdDataByType("interstitial");
    }


    /**
     * Reports loaded whenever DeviceUtils.isNetworkAvailable passes. The ad content is checked only at show time.
     */
    public void loadInterstitialAd(Context ctx) {
        this.context = ctx;
        if (!DeviceUtils.isNetworkAvailable(PluginHost.appContext)) {
            if (listener != null)
                listener.onAdError(this, AdError.NETWORK_ERROR);
        } else {
            if (null == receiver) {
                // The receiver is given the listener that is current at creation, so set the
                // listener before the first load.
                receiver = new InterstitialReceiver(context, uniqueId, this, listener);
            }
            // Called on every online load, including repeat loads that reuse the same receiver.
            receiver.register();
            if (listener != null) listener.onAdLoaded(this);

        }
    }

    @Override
    public void onDestroy() {
        if (receiver != null) {
            receiver.unregister();
            receiver = null;
        }
    }


    public void setAdAdapterListener(AdAdapterListener l) {
        this.listener = l;
    }


    /**
     * 显示插屏广告
     */
    public void show(String criteriaId) {
        if (hasInterstitial(criteriaId)) {
            // Uses the context from the last load, so loadInterstitialAd must have run before
            // show.
            Intent intent = new Intent(context, AdActivity.class);
            intent.putExtra("unique_id", uniqueId);
            intent.putExtra("view_type", AdActivity.INTERSTITAL);
            intent.putExtra("page", criteriaId);
            // Starting an Activity from a non-Activity context needs NEW_TASK, while an Activity
            // context keeps the current task.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }

    }
}
