/*
 * Adds no behaviour of its own and only fixes the arguments that AdReceiver gets for the offer
 * wall and the task page.
 */
package com.velrevel.zombie.clash.idle.strategy.adboost.receiver;

import android.content.Context;

import com.velrevel.zombie.clash.idle.strategy.adboost.AdType;
import com.velrevel.zombie.clash.idle.strategy.adboost.adapter.AdAdapterListener;
import com.velrevel.zombie.clash.idle.strategy.adboost.adapter.OfferAdapter;

/**
 * Turns the broadcasts of the offer wall and the task page into their adapter's show and close
 * callbacks.
 */
public class OfferAdReceiver extends AdReceiver {
    /**
     * Passes AdReceiver the OFFER type with the same DISPLAYED and DISMISSED constants the
     * more-games receiver uses, so the two differ only in type and adapter.
     */
    public OfferAdReceiver(Context context, String uniqueId, OfferAdapter adapter, AdAdapterListener listener) {
        super(context, AdType.OFFER, uniqueId, adapter, listener, DISPLAYED, DISMISSED);
    }
}
