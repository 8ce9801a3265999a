package app.geo;

import android.text.TextUtils;

import com.zenratra.core.plugin.PluginHost;

import java.util.Locale;

/**
 * The country as the geo lookup left it.
 */
final class GeoHelper {

    /**
     * The stored "geo_cty" of the last lookup, else the device locale's country in lower case.
     */
    static String getCountry() {
        String cty = PluginHost.preferences.getString("geo_cty");
        return TextUtils.isEmpty(cty) ? Locale.getDefault().getCountry().toLowerCase() : cty;
    }
}
