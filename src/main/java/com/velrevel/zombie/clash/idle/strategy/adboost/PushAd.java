/*
 * Decides, on each showPush call, which push to present and whether to refresh the remote config.
 * With a network connection, it tries the regular Push first. It then shows the OptionPush unless
 * the mutex is on and a regular push was shown. Last, it refreshes the config when the update
 * interval has passed or no update has happened yet, and the refresh callback re-reads the stored
 * config into AdConfig and Push. Without a network connection, only the regular push is attempted.
 * showOptPush skips all of these checks.
 */
package com.velrevel.zombie.clash.idle.strategy.adboost;

import android.content.Context;
import android.text.TextUtils;

import com.zenratra.core.plugin.PluginHost;
import com.zenratra.core.plugin.PluginConfig;
import com.zenratra.core.plugin.CallListener;
import com.zenratra.utils.LogUtils;
import com.zenratra.utils.DeviceUtils;
import com.velrevel.zombie.clash.idle.strategy.adboost.model.AdConfig;
import com.velrevel.zombie.clash.idle.strategy.adboost.model.OptionPush;
import com.velrevel.zombie.clash.idle.strategy.adboost.model.Push;

import org.json.JSONObject;

public class PushAd {
    private PushAd(){
    }

    private static class PushAdHelper {
        private static final PushAd instance = new PushAd();
        private PushAdHelper() {
        }
    }

    public static PushAd getInstance() {
        return PushAd.PushAdHelper.instance;
    }

    /**
     * The returned flag is what showPush uses for the mutex decision, so it must reflect whether
     * Push reported a pending push.
     */
    private boolean pushAction(Context context) {
        boolean hasPush = Push.getInstance().hasPush();
        if (hasPush) {
            Push.showPush(context);
        }
        return hasPush;
    }

    public void showOptPush(Context context) {
        OptionPush.getInstance().show(context);
    }

    public void showPush(final Context context) {
        boolean hasNetConnection = DeviceUtils.isNetworkAvailable(PluginHost.appContext);
        if (hasNetConnection) {

            // Elapsed time in seconds. With now at 1000 s and a stored value of 400, the
            // difference is 600, which is compared with PluginConfig.pushUpdateInterval below.
            long update_t_diff = (System.currentTimeMillis() / 1000) - PluginHost.preferences.getLong("update_data_time");
            LogUtils.log("update time diff = " + update_t_diff);
            LogUtils.log("update push time = " + PluginConfig.pushUpdateInterval);

            boolean isPush = pushAction(context);

            // The option push is suppressed only when the mutex is on and a regular push was
            // shown. With the mutex on and isPush false, it is shown if hasOptPush holds. With the
            // mutex off, it is shown whenever hasOptPush holds.
            if (!OptionPush.getInstance().hasMutex() || !isPush) {
                if (OptionPush.getInstance().hasOptPush()) {
                    OptionPush.getInstance().show(context);
                }
            }

            // With an interval of 3600 and a difference of 600, a refresh happens only while
            // PluginConfig.configUpdated is still false.
            if (update_t_diff >= PluginConfig.pushUpdateInterval || !PluginConfig.configUpdated) {
                // The body runs whenever PluginHost.updateConfig invokes onCall, and any parse
                // failure there is logged instead of thrown.
                PluginHost.updateConfig(new CallListener() {
                    @Override
                    public void onCall() {
                        try {
                            // An absent or empty stored config skips the reload. A config without
                            // "cfg" still reloads the campaigns but leaves the push untouched.
                            String cjson = PluginHost.preferences.getString("last_app_cfg");
                            if (!TextUtils.isEmpty(cjson)) {
                                JSONObject c_data = new JSONObject(cjson);

                                // Called without the parsed object; c_data serves only for the
                                // "cfg" lookup below.
                                AdConfig.initFromJson();
                                JSONObject cfgObj = c_data.optJSONObject("cfg");
                                if (cfgObj != null) {
                                    Push.getInstance().loadPush(cfgObj.optString("push"));
                                }
                            }
                        } catch (Exception e) {
                            LogUtils.logException(e);
                        }
                    }
                });
            }
        } else {
            pushAction(context);
        }

    }

}
