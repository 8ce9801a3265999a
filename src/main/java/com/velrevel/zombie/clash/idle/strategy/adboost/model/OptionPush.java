/*
 * Decides when a campaign push is due and posts it through Push.notify, so it shares the regular
 * push's notification channel and click extras. Its own last-post time is kept under
 * APP_LAST_OPT_PUSH_TIME, while the interval and mutex come from Push's loaded config.
 */
package com.velrevel.zombie.clash.idle.strategy.adboost.model;

import android.content.Context;

import com.zenratra.core.plugin.PluginHost;
import com.velrevel.zombie.clash.idle.strategy.adboost.AdType;
import com.velrevel.zombie.clash.idle.strategy.adboost.SelfConstant;
import com.velrevel.zombie.clash.idle.strategy.adboost.utils.EventUtils;

/**
 * The campaign push: the next "push" campaign of the app config, posted as a notification that
 * opens the game. It keeps the regular push's interval and mutex.
 */
public class OptionPush {
    /**
     * Differs from Push's 7001, so a campaign push and a regular push can show side by side
     * instead of replacing each other.
     */
    private static final int NOTIFICATION_ID = 7002;
    private static final OptionPush instance = new OptionPush();

    public static OptionPush getInstance() {
        return instance;
    }

    /**
     * True when the campaign push must not follow a regular push that was just posted.
     */
    public boolean hasMutex() {
        return Push.getInstance().mutex;
    }

    /**
     * True when pushes are on, there is a push campaign and the interval since the last campaign
     * push is over.
     */
    public boolean hasOptPush() {
        // Times are in seconds: with last 1000 and interval 600, a check at 1599 gives 599 and is
        // not due yet; at 1600 it is.
        long last = PluginHost.preferences.getLong(SelfConstant.APP_LAST_OPT_PUSH_TIME);
        return SelfConstant.pushEnable && DataAdapter.hasAdDataByType(AdType.PUSH)
                && System.currentTimeMillis() / 1000 - last >= Push.getInstance().interval;
    }

    /**
     * Posts the next push campaign now, unless the user turned pushes off.
     */
    public void show(Context context) {
        if (!SelfConstant.pushEnable) {
            return;
        }
        // Picking moves the push cursor in DataAdapter, so successive campaign pushes rotate
        // through the list.
        SelfAdData data = DataAdapter.getNextSelfAdData(AdType.PUSH);
        if (data == null) {
            return;
        }
        if (Push.notify(context, NOTIFICATION_ID, data.title, data.sdesc)) {
            // The time is stored only when the notification was posted, so a missing launcher
            // activity leaves the push due.
            PluginHost.preferences.putLong(SelfConstant.APP_LAST_OPT_PUSH_TIME, System.currentTimeMillis() / 1000);
            data.res = data.icon;
            if (SelfConstant.hasDataAgent) {
                EventUtils.event(AdType.PUSH, null, EventUtils.SHOW, data);
            }
        }
    }
}
