/*
 * Callbacks through which an adapter reports its ad; subclasses must handle clicks and errors,
 * while the load, show and close methods default to doing nothing.
 */
package com.velrevel.zombie.clash.idle.strategy.adboost.adapter;

import android.view.View;

import com.velrevel.zombie.clash.idle.strategy.adboost.AdError;

public abstract class AdAdapterListener {
    public abstract void onAdClicked(AdAdapter adapter);

    public void onAdLoaded(AdAdapter adapter) {

    }

    public void onAdLoaded(AdAdapter adapter, View view) {

    }

    public void onAdShow(AdAdapter adapter) {

    }

    public void onAdClose(AdAdapter adapter) {

    }

    public abstract void onAdError(AdAdapter adapter, AdError error);
}
