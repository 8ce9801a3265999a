/*
 * Listens for the system broadcast sent when system dialogs close, and tells one listener only
 * when the broadcast's reason extra is "homekey". startWatch and stopWatch register and unregister
 * the receiver on the given context, and the watching flag makes repeated calls do nothing.
 */
package com.velrevel.zombie.clash.idle.strategy.nads.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.zenratra.utils.LogUtils;

/**
 * Tells its listener when the user presses Home: the system closes its dialogs with the reason
 * "homekey" then. The receiver is registered at runtime between startWatch and stopWatch.
 */
public class HomeWatcher {

    public interface OnHomePressedListener {
        void onHomePressed();
    }

    private final Context context;
    private final IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    private OnHomePressedListener listener;
    private boolean watching;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Other reasons are ignored, and a broadcast that arrives with no listener set is
            // dropped.
            if ("homekey".equals(intent.getStringExtra("reason")) && listener != null) {
                listener.onHomePressed();
            }
        }
    };

    public HomeWatcher(Context context) {
        this.context = context;
    }

    public void setOnHomePressedListener(OnHomePressedListener listener) {
        this.listener = listener;
    }

    public void startWatch() {
        if (!watching) {
            // The flag keeps registration and unregistration paired, since unregistering a
            // receiver that is not registered throws.
            context.registerReceiver(receiver, filter);
            watching = true;
        }
    }

    public void stopWatch() {
        if (watching) {
            // A failure is logged and the flag still clears, so a later startWatch registers
            // again.
            try {
                context.unregisterReceiver(receiver);
            } catch (Exception e) {
                LogUtils.logException(e);
            }
            watching = false;
        }
    }
}
