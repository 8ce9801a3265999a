package com.velrevel.zombie.clash.idle.strategy.adboost.receiver;

import android.content.Context;

import com.velrevel.zombie.clash.idle.strategy.adboost.AdType;
import com.velrevel.zombie.clash.idle.strategy.adboost.adapter.AdAdapterListener;
import com.velrevel.zombie.clash.idle.strategy.adboost.adapter.MoreAdapter;

/**
 * Turns the more-games page's broadcasts into its adapter's show and close callbacks.
 */
public class MoreAdReceiver extends AdReceiver {
    private final MoreAdapter adapter;
    private final AdAdapterListener listener;

    public MoreAdReceiver(Context context, String uniqueId, MoreAdapter adapter, AdAdapterListener listener) {
        super(context, AdType.MORE, uniqueId, DISPLAYED, DISMISSED);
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
        } else if (DISMISSED.equals(event)) {
            listener.onAdClose(adapter);
        }
    }
}
