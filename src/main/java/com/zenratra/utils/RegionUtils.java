/*
 * Prefers the geo lookup's country, falling back to the device locale when that country is null or
 * empty.
 */
package com.zenratra.utils;

import android.text.TextUtils;

import com.zenratra.core.plugin.PluginConfig;

/**
 * The user's region.
 */
public class RegionUtils {

    /**
     * The country of the geo lookup, else the device's.
     */
    public static String getRegion() {
        return TextUtils.isEmpty(PluginConfig.country) ? DeviceUtils.getCountry() : PluginConfig.country;
    }
}
