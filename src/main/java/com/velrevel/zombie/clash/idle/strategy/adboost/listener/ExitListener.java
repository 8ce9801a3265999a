/*
 * Callback base for the exit dialog. Subclasses must handle both answers; the dialog's ad hooks
 * are empty defaults.
 */
package com.velrevel.zombie.clash.idle.strategy.adboost.listener;

/**
 * Answer to the exit dialog: onExit when the user confirms, onNo when the user declines. The ad
 * events of the dialog default to doing nothing.
 */
public abstract class ExitListener {
    public abstract void onExit();

    public abstract void onNo();

    public void onAdClicked() {
    }

    public void onAdError(String msg) {
    }

    public void onAdLoaded() {
    }
}
