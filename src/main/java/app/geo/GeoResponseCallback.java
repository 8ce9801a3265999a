/*
 * Parses the geo protobuf reply, saves country, area code, IP and IP feature into the plugin
 * preferences, and copies them into PluginConfig. It then updates the ad permission flags from the
 * EU marker, records that marker and the fetch time, and finally calls the listener. GeoUpdater
 * reads the stored time to decide when to fetch again.
 */
package app.geo;

import biz.Geo;

import com.zenratra.core.plugin.CallListener;
import com.zenratra.core.plugin.PluginConfig;
import com.zenratra.core.plugin.PluginHost;
import com.zenratra.utils.LogUtils;
import com.zenratra.utils.http.HttpCallback;
import com.zenratra.utils.http.HttpRequest;
import com.zenratra.utils.http.HttpResponse;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;

final class GeoResponseCallback implements HttpCallback {

    final CallListener callback;

    GeoResponseCallback(CallListener callback) {
        this.callback = callback;
    }

    @Override
    public void onFailure(HttpRequest request, IOException e) {
        LogUtils.logError("geo update onFailure", e);
    }

    @Override
    public void onResponse(HttpResponse response) {
        try {
            Geo.Response geoResponse =  Geo.Response.parseFrom(response.body);
            PluginHost.preferences.putString("geo_cty",geoResponse.getCty());
            PluginHost.preferences.putString("geo_areacode",geoResponse.getCode());
            PluginHost.preferences.putString("ip",geoResponse.getIP());
            PluginHost.preferences.putString("ipfeature",geoResponse.getIpfeature());
            // The preferences are written first because country, ip and ipFeature are read back
            // from them here.
            PluginConfig.country = com.zenratra.ads.Utils.getCty(PluginHost.appContext);
            PluginConfig.ip = PluginHost.preferences.getString("ip");
            PluginConfig.ipFeature = PluginHost.preferences.getString("ipfeature");

            int iseu = Integer.valueOf(geoResponse.getIsEu());
            // With checkEu set, ads are switched off only when the reply says EU and the previous
            // isEu was 0, and switched on when it says non-EU. EU with a previous 1 leaves both
            // flags as they were, so isEu must be assigned only after this check.
            if (PluginConfig.checkEu){
                if (iseu==1&&PluginConfig.isEu==0){//欧盟地区
                    PluginConfig.normalAdAllowed=false;
                    PluginConfig.launchAdAllowed=false;
                }else if (iseu==0){//非欧盟地区
                    PluginConfig.normalAdAllowed=true;
                    PluginConfig.launchAdAllowed=true;
                }
            }
            PluginConfig.isEu = iseu;
            //EU参数存储
            PluginHost.preferences.putInt("is_eu",PluginConfig.isEu);
            PluginHost.preferences.putLong("geo_last_update_time", System.currentTimeMillis());
            if(callback != null) callback.onCall();
        } catch (InvalidProtocolBufferException e) {
            // On a protobuf parse failure nothing past the parse is stored, and the listener is
            // not called.
            e.printStackTrace();
        }

    }
}
