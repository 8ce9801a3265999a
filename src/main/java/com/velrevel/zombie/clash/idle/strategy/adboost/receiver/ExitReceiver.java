/*
 * Listens for the exit dialog's five events, tracks whether the dialog is showing in
 * ExitAd.hasShowExit, and routes yes and no to the exit listener while the common events fall
 * through to AdReceiver.
 */
package com.velrevel.zombie.clash.idle.strategy.adboost.receiver;

import android.content.Context;

import com.velrevel.zombie.clash.idle.strategy.adboost.AdType;
import com.velrevel.zombie.clash.idle.strategy.adboost.ExitAd;
import com.velrevel.zombie.clash.idle.strategy.adboost.adapter.ExitAdapter;
import com.velrevel.zombie.clash.idle.strategy.adboost.adapter.ExitAdapterListener;

/**
 * Turns the exit dialog's broadcasts into its adapter's callbacks, and keeps
 * ExitAd.hasShowExit true while the dialog is up.
 */
public class ExitReceiver extends AdReceiver {
    public static final String YES = "yes";
    public static final String NO = "no";

    private final ExitAdapter adapter;
    private final ExitAdapterListener listener;

    public ExitReceiver(Context context, String uniqueId, ExitAdapter adapter, ExitAdapterListener listener) {
        super(context, AdType.PAGE_EXIT, uniqueId, adapter, listener, DISPLAYED, CLICKED, YES, NO, DISMISSED);
        this.adapter = adapter;
        this.listener = listener;
    }

    @Override
    protected void onEvent(String event) {
        // The flag is updated before and regardless of the listener, so it stays right even with
        // no listener.
        if (DISPLAYED.equals(event)) {
            ExitAd.getInstance().hasShowExit = true;
        } else if (DISMISSED.equals(event)) {
            ExitAd.getInstance().hasShowExit = false;
        }
        if (listener != null && YES.equals(event)) {
            listener.onExitClicked(adapter);
        } else if (listener != null && NO.equals(event)) {
            listener.onNoClicked(adapter);
        } else {
            // Displayed, clicked and dismissed reach the base listener here; yes or no with a null
            // listener also land here and do nothing.
            super.onEvent(event);
        }
    }
}
