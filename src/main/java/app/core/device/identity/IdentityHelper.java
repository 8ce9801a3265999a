/*
 * Supplies the salt for the app and terminal signs, taken from the plugin config's app key, with
 * an empty-string fallback.
 */
package app.core.device.identity;

import com.zenratra.core.plugin.PluginConfig;

/**
 * The app's identity as the signs of app.info use it.
 */
public class IdentityHelper {

    /**
     * The key that salts AppInfo.sign and DeviceInfo.terminalId: the app key of the config, ""
     * before the config has one.
     */
    public static String getBaseKey() {
        return PluginConfig.appKey == null ? "" : PluginConfig.appKey;
    }
}
