/*
 * Listens for package installs once register is called, and on each install has TaskUtils check
 * the started offer tasks again. The receiver keeps the context it was built with and registers
 * itself through it, so register must run before any install is heard.
 */
package com.velrevel.zombie.clash.idle.strategy.adboost.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.zenratra.utils.LogUtils;
import com.velrevel.zombie.clash.idle.strategy.adboost.utils.TaskUtils;

/**
 * Hears each app install and checks the started offer tasks again, so that a task whose app is
 * now installed sends its install event. The reward itself is paid by TaskUtils.checkTask.
 */
public class PackageReceiver extends BroadcastReceiver {
    /**
     * The context register uses, so the receiver is tied to whatever lifetime this context has.
     */
    private final Context context;

    public PackageReceiver(Context context) {
        this.context = context;
    }

    public void register() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        // ACTION_PACKAGE_ADDED intents carry a package: URI as their data, and an Android filter
        // without this scheme would not match them.
        filter.addDataScheme("package");
        context.registerReceiver(this, filter);
    }

    @Override
    public void onReceive(Context ctx, Intent intent) {
        // Any exception from logging or from checkEvent is caught and logged, so a failed check
        // never leaves onReceive.
        try {
            LogUtils.log("package added " + intent.getDataString());
            TaskUtils.checkEvent();
        } catch (Exception e) {
            LogUtils.logError("package receiver error", e);
        }
    }
}
