/*
 * Reads the app's package name, label, version and manifest meta-data through the package manager,
 * and checks permissions. Every lookup that can fail is caught and logged. The caller then gets an
 * empty or zero value instead of an exception.
 */
package com.zenratra.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * App facts from the package manager and the manifest.
 */
public class AppUtils {

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getAppName(Context context) {
        // Any failure while reading the label yields "" rather than an exception.
        try {
            ApplicationInfo info = context.getApplicationInfo();
            return String.valueOf(context.getPackageManager().getApplicationLabel(info));
        } catch (Exception e) {
            LogUtils.logException(e);
            return "";
        }
    }

    /**
     * Shared by the version getters. It returns null when the package manager cannot find this
     * app, and the getters turn that into 0 or "".
     */
    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.logException(e);
            return null;
        }
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? "" : info.versionName;
    }

    /**
     * The manifest meta-data "CHANNEL", or "" when it has none.
     */
    public static String getChannel(Context context) {
        Bundle metaData = metaData(context);
        // A missing bundle, a missing key or a value that is not text all end as "", so callers
        // never see null.
        String channel = metaData == null ? null : metaData.getString("CHANNEL");
        return channel == null ? "" : channel;
    }

    /**
     * An integer manifest meta-data value, 0 when absent.
     */
    public static int getMetaDataInt(Context context, String key) {
        Bundle metaData = metaData(context);
        // Bundle.getInt gives 0 for a missing key or for a value of another type, which matches
        // the 0 for a missing bundle.
        return metaData == null ? 0 : metaData.getInt(key);
    }

    private static Bundle metaData(Context context) {
        try {
            return context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
        } catch (Exception e) {
            LogUtils.logException(e);
            return null;
        }
    }

    public static boolean hasPermission(Context context, String permission) {
        // Checks the calling process during IPC, or this app itself otherwise.
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
