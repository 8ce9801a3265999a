/*
 * Prepares and opens the offer (task) screens. hasOffer needs the unzipped template directory and
 * at least one DataAdapter offer of the given task type. loadOfferAd checks the network and the
 * offers of types 0 and 1, then creates one OfferAdReceiver keyed by uniqueId, registers it and
 * reports loaded. show and showTask start AdActivity with that uniqueId and a task type, as the
 * OFFER list or the OFFER_DETAIL screen, and both need the context set by an earlier loadOfferAd.
 */
package com.velrevel.zombie.clash.idle.strategy.adboost.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.zenratra.core.plugin.PluginHost;
import com.zenratra.utils.LogUtils;
import com.zenratra.utils.DeviceUtils;
import com.velrevel.zombie.clash.idle.strategy.adboost.AdActivity;
import com.velrevel.zombie.clash.idle.strategy.adboost.AdError;
import com.velrevel.zombie.clash.idle.strategy.adboost.SelfConstant;
import com.velrevel.zombie.clash.idle.strategy.adboost.model.DataAdapter;
import com.velrevel.zombie.clash.idle.strategy.adboost.model.SelfAdData;
import com.velrevel.zombie.clash.idle.strategy.adboost.receiver.OfferAdReceiver;

import java.io.File;
import java.util.List;
import java.util.UUID;

/**
 * 任务广告。
 */
public class OfferAdapter implements AdAdapter {

    /**
     * Random per instance, shared by the receiver and every intent this adapter starts.
     */
    private final String uniqueId = UUID.randomUUID().toString();

    private AdAdapterListener listener;

    private Context context;

    private OfferAdReceiver receiver = null;

    /**
     * taskType goes straight to DataAdapter.getOffer. A missing template directory or any
     * exception gives false.
     */
    public static boolean hasOffer(int taskType) {
        try {
            File file = new File(SelfConstant.upZipTemplatePath);
            if (!file.exists()) return false;

            final List<SelfAdData> offer = DataAdapter.getOffer(taskType);
            return offer != null && offer.size() > 0;
        } catch (Exception e) {
            LogUtils.logError("hasOffer error", e);
            return false;
        }

    }

    /**
     * Reports loaded when there is an offer of either task type, since show and showTask may
     * pass either.
     */
    public void loadOfferAd(Context ctx) {
        this.context = ctx;
        if (!DeviceUtils.isNetworkAvailable(PluginHost.appContext)) {
            if (listener != null)
                listener.onAdError(this, AdError.NETWORK_ERROR);
        } else if (!hasOffer(0) && !hasOffer(1)) {
            if (listener != null)
                listener.onAdError(this, AdError.NO_FILL);
        } else {
            // One receiver is reused across loads until onDestroy clears it.
            if (null == receiver) {
                receiver = new OfferAdReceiver(context, uniqueId, this, listener);
            }
            receiver.register();
            if (listener != null) listener.onAdLoaded(this);
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering and nulling lets a later loadOfferAd build and register a fresh receiver.
        if (receiver != null) {
            receiver.unregister();
            receiver = null;
        }
    }

    public void setAdAdapterListener(AdAdapterListener l) {
        this.listener = l;
    }


    /**
     * With no argument, the list opens for task type 0.
     */
    public void show() {
        show(0);
    }


    /**
     * Carries the same extras as show(int) but opens the OFFER_DETAIL view instead of the list.
     */
    public void showTask(int taskType) {
        Intent intent = new Intent(context, AdActivity.class);
        intent.putExtra("unique_id", uniqueId);
        intent.putExtra("view_type", AdActivity.OFFER_DETAIL);
        intent.putExtra("ad_task_type", taskType);
        // NEW_TASK is added only when the context cannot host the new Activity in its own task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }


    /**
     * The task type is passed on unchecked, so a type with no offers still opens the screen.
     */
    public void show(int taskType) {
        Intent intent = new Intent(context, AdActivity.class);
        intent.putExtra("unique_id", uniqueId);
        intent.putExtra("view_type", AdActivity.OFFER);
        intent.putExtra("ad_task_type", taskType);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
