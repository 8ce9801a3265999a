/*
 * Sets up an exit-confirmation ad: loadExitAd registers an ExitReceiver and reports the load, show
 * opens AdActivity as an interstitial for the "exit" page, and onDestroy unregisters the receiver.
 * One random id per adapter goes both to the receiver and into the activity's extras, tying the
 * two together. Call order matters: set the listener, then call loadExitAd, then show, because the
 * receiver captures the listener and show uses the context stored on load.
 */
package com.velrevel.zombie.clash.idle.strategy.adboost.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.velrevel.zombie.clash.idle.strategy.adboost.AdActivity;
import com.velrevel.zombie.clash.idle.strategy.adboost.model.DataAdapter;
import com.velrevel.zombie.clash.idle.strategy.adboost.receiver.ExitReceiver;

import java.util.UUID;

public class ExitAdapter implements AdAdapter {
    private ExitReceiver receiver;
    private Context context;
    private ExitAdapterListener listener;
    /**
     * Fixed for the adapter's lifetime, so repeated shows reuse the same id.
     */
    private final String uniqueId = UUID.randomUUID().toString();

    public void loadExitAd(Context context) {
        this.context = context;
        // The receiver is created once and captures the listener at that moment; a listener set
        // afterwards does not reach it until onDestroy clears the receiver.
        if (receiver == null) {
            receiver = new ExitReceiver(context, uniqueId, this, listener);
        }
        // register runs on every load, including repeat loads that reuse the same receiver.
        receiver.register();
        // onAdLoaded fires synchronously right after registering, without checking for any ad
        // data.
        if (listener != null) {
            listener.onAdLoaded(ExitAdapter.this);
        }
    }

    @Override
    public void onDestroy() {
        if (receiver != null) {
            receiver.unregister();
            // Clearing the field lets a later loadExitAd build a fresh receiver.
            receiver = null;
        }
    }

    public void setExitAdapterListener(ExitAdapterListener listener) {
        this.listener = listener;
    }

    public void show() {
        // The activity opens even when no self ad exists; the show_ad extra tells it whether one
        // does.
        boolean hasSelfAd = DataAdapter.hasSelfAd("interstitial", "exit");
        Intent i = new Intent(context, AdActivity.class);
        i.putExtra("unique_id", uniqueId);
        i.putExtra("view_type", AdActivity.INTERSTITAL);
        i.putExtra("page", "exit");
        i.putExtra("show_ad", hasSelfAd);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an Activity, such as the application context.
        if (!(context instanceof Activity)) {
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(i);
    }
}
