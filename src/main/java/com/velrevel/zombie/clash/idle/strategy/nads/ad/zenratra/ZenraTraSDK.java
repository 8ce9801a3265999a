/*
 * Holds the shared FineSdk init state for the zenratra adapters and starts the SDK init with the
 * host's application context.
 */
package com.velrevel.zombie.clash.idle.strategy.nads.ad.zenratra;

import com.zenratra.ads.AdError;
import com.zenratra.ads.AdInitResultListener;
import com.zenratra.ads.FineSdk;
import com.zenratra.core.plugin.PluginHost;
import com.zenratra.utils.LogUtils;

/**
 * Static gate for the one-time FineSdk init. initialized turns true only when init succeeds.
 */
public class ZenraTraSDK {
    public static boolean initialized;
    public static void initAd() {
        if(initialized) {
            return;
        }

        // initialized changes only inside these callbacks, so a second call made before one
        // returns starts init again, and after onFailure the next adapter loadAd retries it.
        FineSdk.getInstance().init(PluginHost.appContext, null, new AdInitResultListener() {
            @Override
            public void onFailure(AdError adError) {
                // 初始化失败
                LogUtils.log("ZenraTraSDK is init onFailure: " + adError.errCode + " " + adError.errMsg);
                initialized = false;
            }

            @Override
            public void onSuccess() {
                // 初始化成功，预先加载广告
                initialized = true;
                FineSdk.getInstance().loadAd(null);
            }
        });
    }
}
