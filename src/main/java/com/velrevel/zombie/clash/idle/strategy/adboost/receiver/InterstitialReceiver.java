package com.velrevel.zombie.clash.idle.strategy.adboost.receiver;

import android.content.Context;

import com.velrevel.zombie.clash.idle.strategy.adboost.AdType;
import com.velrevel.zombie.clash.idle.strategy.adboost.adapter.AdAdapterListener;
import com.velrevel.zombie.clash.idle.strategy.adboost.adapter.InterstitialAdapter;

/**
 * Turns the self interstitial's broadcasts into its adapter's show, click and close callbacks.
 */
public class InterstitialReceiver extends AdReceiver {
    private final InterstitialAdapter adapter;
    private final AdAdapterListener listener;

    public InterstitialReceiver(Context context, String uniqueId, InterstitialAdapter adapter, AdAdapterListener listener) {
        super(context, AdType.INTERSTITIAL, uniqueId, DISPLAYED, CLICKED, DISMISSED);
        this.adapter = adapter;
        this.listener = listener;
    }

    @Override
    protected void onEvent(String event) {
        if (listener == null) {
            return;
        }
        if (DISPLAYED.equals(event)) {
            listener.onAdShow(adapter);
        } else if (CLICKED.equals(event)) {
            listener.onAdClicked(adapter);
        } else if (DISMISSED.equals(event)) {
            listener.onAdClose(adapter);
        }
    }
}
