/*
 * Reads build fields, locale, connectivity and display metrics fresh on each call and keeps
 * nothing. The network getters share activeNetwork and the screen getters share metrics, so each
 * group reads from one source.
 */
package com.zenratra.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.DisplayMetrics;

import java.util.Locale;

/**
 * Device, screen and network facts.
 */
public class DeviceUtils {

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * The default locale's country code, which can be empty when the locale names no country.
     */
    public static String getCountry() {
        return Locale.getDefault().getCountry();
    }

    /**
     * "wifi", "mobile" or another connected network's type name in lower case; "none" offline.
     */
    public static String getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        // A missing or failed connectivity lookup counts as offline. So does a network that exists
        // but is not connected.
        if (info == null || !info.isConnected()) {
            return "none";
        }
        // Other connected types fall back to their type name, lower-cased in Locale.US so the
        // result does not change with the user's language. For example, "ETHERNET" becomes
        // "ethernet".
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi"
                : info.getType() == ConnectivityManager.TYPE_MOBILE ? "mobile"
                : info.getTypeName().toLowerCase(Locale.US);
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    private static NetworkInfo activeNetwork(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm == null ? null : cm.getActiveNetworkInfo();
        } catch (Exception e) {
            LogUtils.logException(e);
            return null;
        }
    }

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    public static float getDensity(Context context) {
        return metrics(context).density;
    }

    public static int getDpi(Context context) {
        return metrics(context).densityDpi;
    }

    public static int dp2px(Context context, int dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel. For example, 10dp at density
        // 2.75 is 27.5; plus 0.5 is 28.0, so the result is 28px.
        return (int) (dp * getDensity(context) + 0.5f);
    }

    /**
     * Width x height in pixels, e.g. "1080x1920".
     */
    public static String getResolution(Context context) {
        return getScreenWidth(context) + "x" + getScreenHeight(context);
    }

    public static boolean isTablet(Context context) {
        // The mask isolates the size class. Large and xlarge both sit at or above
        // SCREENLAYOUT_SIZE_LARGE, so both count as tablets.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * True on narrow screens (under 360dp wide), where a long call-to-action button would crowd
     * the ad's text.
     */
    public static boolean shouldLimitButtonWidth(Context context) {
        // Pixels divided by density gives the width in dp. 1080px at density 3.0 is 360dp, so not
        // limited; 1080px at 3.5 is about 309dp, so limited.
        return getScreenWidth(context) / getDensity(context) < 360;
    }
}
