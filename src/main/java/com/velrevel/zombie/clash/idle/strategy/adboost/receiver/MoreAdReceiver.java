/*
 * Adds no behaviour of its own and only fixes the arguments that AdReceiver gets for the
 * more-games page.
 */
package com.velrevel.zombie.clash.idle.strategy.adboost.receiver;

import android.content.Context;

import com.velrevel.zombie.clash.idle.strategy.adboost.AdType;
import com.velrevel.zombie.clash.idle.strategy.adboost.adapter.AdAdapterListener;
import com.velrevel.zombie.clash.idle.strategy.adboost.adapter.MoreAdapter;

/**
 * Turns the more-games page's broadcasts into its adapter's show and close callbacks.
 */
public class MoreAdReceiver extends AdReceiver {
    /**
     * Passes AdReceiver the MORE type and the two constants DISPLAYED and DISMISSED. Any broadcast
     * handling is inherited, since this class declares nothing else.
     */
    public MoreAdReceiver(Context context, String uniqueId, MoreAdapter adapter, AdAdapterListener listener) {
        super(context, AdType.MORE, uniqueId, adapter, listener, DISPLAYED, DISMISSED);
    }
}
