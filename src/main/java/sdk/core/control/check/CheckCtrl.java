/*
 * Takes the "ctrl" object out of the app config JSON cached under "last_app_cfg", and parses it
 * again only when that string differs from the last one parsed. Every lookup goes through ctrl(),
 * so each one answers from the newest config read so far. Before any config is read, and when the
 * config has no "ctrl" or fails to parse, lookups see an empty object and answer false.
 */
package sdk.core.control.check;

import com.zenratra.core.plugin.PluginHost;
import com.zenratra.utils.LogUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The remote control of the self ads: the "ctrl" object of the cached app config turns ads off
 * by type or by type and page ("ads": ["offer", "native:shop"]) and carries named switches and
 * the check result ("result").
 */
public class CheckCtrl {
    /**
     * The JSON string that ctrl was last built from; comparing against it skips parsing an
     * unchanged config again.
     */
    private static String source;
    private static JSONObject ctrl = new JSONObject();

    private static synchronized JSONObject ctrl() {
        String json = PluginHost.preferences == null ? null : PluginHost.preferences.getString("last_app_cfg");
        // When preferences or the key are missing, the last parsed ctrl is kept rather than
        // cleared.
        if (json != null && !json.equals(source)) {
            source = json;
            // Reset before parsing, so a failed parse leaves an empty object instead of the
            // previous config's switches.
            ctrl = new JSONObject();
            try {
                JSONObject c = new JSONObject(json).optJSONObject("ctrl");
                if (c != null) {
                    ctrl = c;
                }
            } catch (Exception e) {
                LogUtils.logException(e);
            }
        }
        return ctrl;
    }

    /**
     * True when ads of type are turned off on every page or on page; extra takes no part in it.
     */
    public static boolean isCtrl(String type, String page, String extra) {
        JSONArray ads = ctrl().optJSONArray("ads");
        for (int i = 0; ads != null && i < ads.length(); i++) {
            String rule = ads.optString(i);
            // Example: with ads ["offer", "native:shop"], isCtrl("native", "shop", x) and
            // isCtrl("offer", null, x) are true, and isCtrl("native", "home", x) is false.
            if (rule.equals(type) || (page != null && rule.equals(type + ":" + page))) {
                return true;
            }
        }
        return false;
    }

    public static boolean getCtrl(String key) {
        return ctrl().optBoolean(key);
    }

    public static boolean getResult() {
        return ctrl().optBoolean("result");
    }
}
