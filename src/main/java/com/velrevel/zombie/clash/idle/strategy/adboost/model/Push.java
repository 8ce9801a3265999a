/*
 * Loads regular push messages from config JSON and posts them in turn as notifications.
 * getInstance restores the cached config once, and loadPush replaces it later. hasPush gates on
 * the user switch, a message and the interval; showPush then posts the message at the stored
 * index. notify is shared with OptionPush, giving both pushes one channel and the same click
 * extras.
 */
package com.velrevel.zombie.clash.idle.strategy.adboost.model;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.zenratra.core.plugin.PluginHost;
import com.zenratra.utils.LogUtils;
import com.velrevel.zombie.clash.idle.strategy.R;
import com.velrevel.zombie.clash.idle.strategy.adboost.SelfConstant;
import com.velrevel.zombie.clash.idle.strategy.adboost.utils.EventUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The regular push: the messages of the app config's "cfg.push" ({"interval": seconds between two
 * pushes, "mutex": true when the campaign push (OptionPush) waits while a regular push shows,
 * "list": [{"title", "text"}]}), posted in turn as notifications that open the game.
 */
public class Push {
    private static final String CHANNEL_ID = "legionzombie_push";
    private static final int NOTIFICATION_ID = 7001;

    /**
     * Created lazily under the class lock; all later reads and loadPush calls share this one
     * object.
     */
    private static Push instance;

    /** Seconds between two pushes. */
    long interval;
    /**
     * Read by OptionPush.hasMutex; false when the config leaves it out.
     */
    boolean mutex;
    private final List<String[]> messages = new ArrayList<>();

    /**
     * The push of the config the last run cached, until loadPush brings a newer one.
     */
    public static synchronized Push getInstance() {
        if (instance == null) {
            instance = new Push();
            try {
                String json = PluginHost.preferences.getString("last_app_cfg");
                // No cached config leaves the instance empty, so hasPush stays false until
                // loadPush brings messages.
                JSONObject cfg = TextUtils.isEmpty(json) ? null : new JSONObject(json).optJSONObject("cfg");
                if (cfg != null) {
                    // optString passes "push" on as text, so loadPush parses it whether the config
                    // stored it as an object or as a string.
                    instance.loadPush(cfg.optString("push"));
                }
            } catch (Exception e) {
                LogUtils.logException(e);
            }
        }
        return instance;
    }

    /**
     * Takes the messages of pushJson; an empty or broken one keeps the messages there are.
     */
    public synchronized void loadPush(String pushJson) {
        if (TextUtils.isEmpty(pushJson)) {
            return;
        }
        try {
            JSONObject push = new JSONObject(pushJson);
            JSONArray list = push.optJSONArray("list");
            // Parses into a local list first and assigns interval and mutex after the loop, so an
            // entry that throws leaves the old messages and settings whole.
            List<String[]> loaded = new ArrayList<>();
            // Valid JSON with no "list" still replaces the messages with an empty list, which
            // stops regular pushes.
            for (int i = 0; list != null && i < list.length(); i++) {
                JSONObject message = list.getJSONObject(i);
                loaded.add(new String[]{message.optString("title"), message.optString("text")});
            }
            // A missing interval reads as 0, so a push is due on every hasPush check.
            interval = push.optLong("interval");
            mutex = push.optBoolean("mutex");
            messages.clear();
            messages.addAll(loaded);
        } catch (Exception e) {
            LogUtils.logError("loadPush error", e);
        }
    }

    /**
     * True when pushes are on, there is a message and the interval since the last push is over.
     */
    public synchronized boolean hasPush() {
        long last = PluginHost.preferences.getLong(SelfConstant.APP_LAST_PUSH_TIME);
        // Seconds throughout: with last 1000 and interval 3600, a check at 4599 gives 3599 and is
        // false; at 4600 it is true.
        return SelfConstant.pushEnable && !messages.isEmpty()
                && System.currentTimeMillis() / 1000 - last >= interval;
    }

    /**
     * Posts the next message and sends the push's show event.
     */
    public static void showPush(Context context) {
        Push push = getInstance();
        String[] message;
        int index;
        synchronized (push) {
            if (push.messages.isEmpty()) {
                return;
            }
            // Example: stored index 5 with 3 messages picks message 2 and stores 3; the modulo
            // keeps an index left from a longer list in range.
            index = PluginHost.preferences.getInt(SelfConstant.APP_LAST_PUSH_INDEX) % push.messages.size();
            message = push.messages.get(index);
        }
        // Posting happens outside the lock; the index and time move only on success, so a failed
        // post repeats the same message next time.
        if (notify(context, NOTIFICATION_ID, message[0], message[1])) {
            PluginHost.preferences.putInt(SelfConstant.APP_LAST_PUSH_INDEX, index + 1);
            PluginHost.preferences.putLong(SelfConstant.APP_LAST_PUSH_TIME, System.currentTimeMillis() / 1000);
            EventUtils.eventPush(1);
        }
    }

    /**
     * Posts a notification whose click opens the game with the extras SelfAgent reads:
     * push_intent_click and push_time (ms). False when the game has no launcher activity.
     */
    static boolean notify(Context context, int id, String title, String text) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent == null) {
            LogUtils.error("push: no launcher activity");
            return false;
        }
        long now = System.currentTimeMillis();
        intent.putExtra("push_intent_click", true);
        intent.putExtra("push_time", now);
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= 23) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        // The request code is the notification id, so the two pushes get separate PendingIntents
        // and FLAG_UPDATE_CURRENT on one does not rewrite the other's extras.
        PendingIntent click = PendingIntent.getActivity(context, id, intent, flags);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            // Android 8 and later needs a channel; creating the same id again on each post still
            // leaves one channel.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.legionzombie_push_channel), NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(R.drawable.legionzombie_placeholder)
                .setContentTitle(title)
                .setContentText(text)
                .setWhen(now)
                .setContentIntent(click)
                .setAutoCancel(true);
        manager.notify(id, builder.build());
        return true;
    }
}
