/*
 * Decides whether to fetch geo data again or to answer at once from the cached result.
 */
package app.geo;

import android.text.TextUtils;

import com.zenratra.core.plugin.CallListener;
import com.zenratra.core.plugin.PluginConfig;
import com.zenratra.core.plugin.PluginHost;
import com.zenratra.utils.LogUtils;
import com.zenratra.utils.http.HttpHelper;

public class GeoUpdater {

    public static void updateGeo(final CallListener callback) {

        long _last_time = PluginHost.preferences.getLong("geo_last_update_time");
        long time = System.currentTimeMillis();
        // The interval is in seconds, and a non-positive setting falls back to 604800, seven days.
        // Example: with the default and a last fetch three days ago, no request is made.
        long diff = PluginConfig.geoUpdateInterval > 0 ? PluginConfig.geoUpdateInterval : 60 * 60 * 24 * 7L;//默认一个礼拜
        if(LogUtils.isDebug()) LogUtils.log("geo update time==>"  + PluginConfig.geoUpdateInterval + ",diff==>" + diff );
        // A null callback always forces a request. With fresh data and an empty PluginConfig.ip,
        // neither a request nor the callback happens.
        if (callback == null || (time - _last_time) / 1000 > diff) {
            HttpHelper.get(PluginConfig.getGeoUrl(), new GeoResponseCallback(callback));
        } else if(!TextUtils.isEmpty(PluginConfig.ip)) {
            callback.onCall();
        }
    }
}
