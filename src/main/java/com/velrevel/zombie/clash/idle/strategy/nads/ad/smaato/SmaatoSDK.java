/*
 * Static helper shared by the Smaato adapters. parseAdSpaceId turns a configured ad id into an ad
 * space id. init does one-time SDK setup guarded by isInitSmatto: it gets the publisher id through
 * Utils.getMetaDataInApp, writes the consent preference strings, builds a Config and starts the
 * SDK.
 */
package com.velrevel.zombie.clash.idle.strategy.nads.ad.smaato;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.zenratra.core.plugin.PluginHost;
import com.zenratra.utils.LogUtils;
import com.zenratra.ads.Utils;
import com.smaato.sdk.core.Config;
import com.smaato.sdk.core.SmaatoSdk;

public class SmaatoSDK {
    /**
     * Set only at the end of a successful init. A missing publisher id or an exception leaves it
     * false, so later calls try again.
     */
    public static boolean isInitSmatto = false;

    /**
     * Returns the second token after splitting on "_": "x_123_y" gives "123", while a null, empty
     * or underscore-free id gives null.
     */
    protected static String parseAdSpaceId(String adId) {
        if (TextUtils.isEmpty(adId)) {
            return null;
        } else {
            String[] temps = adId.split("_");
            if (temps != null && temps.length >= 2) {
                return temps[1];
            } else {
                return null;
            }
        }
    }

    public static void init() {
        if (isInitSmatto) {
            if (LogUtils.isDebug()) {
                LogUtils.log("NGAds_SmattoSDK Has been initialized...");
            }
            return;
        }
        try {
            String publisherId = Utils.getMetaDataInApp(PluginHost.appContext, "com.smaato.sdk.android.PUBLISHER_ID");
            if (null == publisherId || publisherId.equals("")) {
                if (LogUtils.isDebug()) {
                    if (LogUtils.isDebug()) {
                        LogUtils.log("NGAds_SmattoSDK publisherId is null...");
                    }
                }
                return;
            }
            //提前设置好隐私相关的参数
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(PluginHost.appContext).edit();
            editor.putString("IABConsent_SubjectToGDPR", "0");
            editor.putString("IABConsent_ConsentString", "0");
            editor.commit();

            //加载smatto初始化配置
            Config config = Config
                    .c()
                    .a(false)
                    .a();

            //初始化Smaato SDK
            SmaatoSdk.a(PluginHost.appContext, config, publisherId);
            isInitSmatto = true;
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }
}
