/*
 * Application entry that fills the shared PluginHost holders before any activity code runs. It
 * then tracks which activity is current through lifecycle callbacks, so other code can reach the
 * front activity without being handed one.
 */
package com.velrevel.zombie.clash.idle.strategy;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.zenratra.core.plugin.PluginHost;
import com.zenratra.utils.PrefStore;

/**
 * Sets the library's holders (app context, main handler, store) before the app's own start, and
 * keeps PluginHost.activity on the activity in front.
 */
public class BaseApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        PluginHost.appContext = this;
        // Bound to the main looper, so tasks posted from any thread run on the UI thread.
        PluginHost.handler = new Handler(Looper.getMainLooper());
        PluginHost.preferences = PrefStore.getInstance(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Set on create as well as on resume, so code running during an activity's
                // onCreate already sees that activity.
                PluginHost.activity = activity;
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                PluginHost.activity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Cleared only when the destroyed activity is still the current one. Destroying a
                // background activity after another has resumed leaves the front one in place.
                if (PluginHost.activity == activity) {
                    PluginHost.activity = null;
                }
            }
        });
    }
}
