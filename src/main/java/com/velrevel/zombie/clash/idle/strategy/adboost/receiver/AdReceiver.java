/*
 * Builds one broadcast action per event from the package, kind, event and the ad's unique id, so
 * each adapter hears only its own activity. register and unregister track their state, so either
 * can be called twice. onReceive cuts the event name back out of the action, and onEvent maps the
 * three common events to the listener, which subclasses extend.
 */
package com.velrevel.zombie.clash.idle.strategy.adboost.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.velrevel.zombie.clash.idle.strategy.adboost.adapter.AdAdapter;
import com.velrevel.zombie.clash.idle.strategy.adboost.adapter.AdAdapterListener;
import com.zenratra.utils.LogUtils;

/**
 * Hears what the AdActivity of one adapter reports: the broadcasts "package.kind.event:uniqueId"
 * for the given events, which the adapter's listener hears as its show, click and close callbacks.
 */
public abstract class AdReceiver extends BroadcastReceiver {
    public static final String DISPLAYED = "displayed";
    public static final String CLICKED = "clicked";
    public static final String DISMISSED = "dismissed";

    private final Context context;
    private final String kind;
    private final String uniqueId;
    private final String[] events;
    private final AdAdapter adapter;
    private final AdAdapterListener listener;
    private boolean registered;

    protected AdReceiver(Context context, String kind, String uniqueId, AdAdapter adapter, AdAdapterListener listener, String... events) {
        this.context = context;
        this.kind = kind;
        this.uniqueId = uniqueId;
        this.adapter = adapter;
        this.listener = listener;
        this.events = events;
    }

    /**
     * Example: package "com.x", kind "exit", event "yes" and id "42" give "com.x.exit.yes:42";
     * sender and filter must both build it here.
     */
    public static String action(Context context, String kind, String event, String uniqueId) {
        return context.getPackageName() + "." + kind + "." + event + ":" + uniqueId;
    }

    /**
     * Starts listening; a second call while registered does nothing.
     */
    public void register() {
        if (registered) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        for (String event : events) {
            filter.addAction(action(context, kind, event, uniqueId));
        }
        context.registerReceiver(this, filter);
        registered = true;
    }

    public void unregister() {
        // Only unregisters when registered, since unregisterReceiver throws
        // IllegalArgumentException for a receiver that is not registered.
        if (registered) {
            registered = false;
            context.unregisterReceiver(this);
        }
    }

    @Override
    public void onReceive(Context ctx, Intent intent) {
        String action = intent.getAction();
        String prefix = context.getPackageName() + "." + kind + ".";
        try {
            // Takes the text between the prefix and the last colon, so "com.x.exit.yes:42" yields
            // "yes"; a malformed action is logged, not thrown.
            onEvent(action.substring(prefix.length(), action.lastIndexOf(':')));
        } catch (Exception e) {
            LogUtils.logError(kind + " receiver error", e);
        }
    }

    /**
     * A null listener drops every event; names the base does not know, such as the exit answers,
     * do nothing here.
     */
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
