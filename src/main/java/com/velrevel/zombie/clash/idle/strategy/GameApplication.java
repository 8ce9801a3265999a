/*
 * Application class that enables multidex as the base context is attached, then initializes the
 * event SDK in onCreate. Init success or failure is only logged under the GameApplication tag.
 */
package com.velrevel.zombie.clash.idle.strategy;

import android.content.Context;
import android.util.Log;

import androidx.multidex.MultiDex;

import analytics2.EventDataSdk;
import stats.callback.InitListener;

public class GameApplication extends BaseApplication {
    public static final String TAG = "GameApplication";

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed right after super.attachBaseContext and before onCreate, so classes in
        // secondary dex files can load.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The event SDK's debug logging is turned off before init; events are still reported.
        EventDataSdk.setDebugMode(false);
        // Init failure is only logged; nothing retries or blocks startup.
        EventDataSdk.init(this, new InitListener() {
            @Override
            public void onInitFailed(int errorCode, String errorMsg) {
                Log.d(TAG, ">>> MyApplication_onInitFailed");
            }

            @Override
            public void onInitSuccess() {
                Log.d(TAG, ">>> MyApplication_onInitSuccess");
            }
        });
    }
}
