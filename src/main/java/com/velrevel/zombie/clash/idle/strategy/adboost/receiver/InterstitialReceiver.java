/*
 * Subscribes only to displayed, clicked and dismissed under the interstitial kind, leaving event
 * handling to AdReceiver.
 */
package com.velrevel.zombie.clash.idle.strategy.adboost.receiver;

import android.content.Context;

import com.velrevel.zombie.clash.idle.strategy.adboost.AdType;
import com.velrevel.zombie.clash.idle.strategy.adboost.adapter.AdAdapterListener;
import com.velrevel.zombie.clash.idle.strategy.adboost.adapter.InterstitialAdapter;

/**
 * Turns the self interstitial's broadcasts into its adapter's show, click and close callbacks.
 */
public class InterstitialReceiver extends AdReceiver {
    public InterstitialReceiver(Context context, String uniqueId, InterstitialAdapter adapter, AdAdapterListener listener) {
        // The unique id must match the one the interstitial page received, or its broadcasts never
        // reach this receiver.
        super(context, AdType.INTERSTITIAL, uniqueId, adapter, listener, DISPLAYED, CLICKED, DISMISSED);
    }
}
