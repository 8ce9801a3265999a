/*
 * Callback base for self-ad events. Subclasses implement the clicked, error and loaded hooks,
 * while the shown and closed hooks are empty defaults.
 */
package com.velrevel.zombie.clash.idle.strategy.adboost.listener;

/**
 * Events of a self ad. Load, error and click must be handled; show and close default to doing
 * nothing.
 */
public abstract class AdListener {
    public abstract void onAdClicked();

    public abstract void onAdError(String msg);

    public abstract void onAdLoaded();

    public void onAdShow() {
    }

    public void onAdClosed() {
    }
}
