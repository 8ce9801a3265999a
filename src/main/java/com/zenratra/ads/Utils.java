/*
 * Static helpers for the ad code. They check that a creative's file exists inside the resource
 * directory, read the country, language, app metadata, version code and advertising ID, and set up
 * that directory. initDir must run before check, because check builds its paths from the directory
 * initDir sets.
 */
package com.zenratra.ads;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.zenratra.utils.ConfigStore;
import com.zenratra.utils.PrefStore;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

public class Utils {
    /**
     * Sets the exists flag only for creatives that are enabled and not marked as failed, and the
     * rest keep their current flag. A path that resolves outside the directory, or cannot be
     * resolved, counts as missing.
     */
    public static void check(Assets assets) {
        if (assets.isStauts()) {
            if (!assets.isError()) {
                File file = new File(Constants.publicResourceDir + assets.getFilePath());
                try {
                    assets.setExists(isInResourceDir(file) && file.exists());
                } catch (IOException e) {
                    assets.setExists(false);
                }
            }
        }
    }

    private static boolean isInResourceDir(File file) throws IOException {
        String base = new File(Constants.publicResourceDir).getCanonicalPath();
        if (!base.endsWith(File.separator)) {
            base = base + File.separator;
        }
        return file.getCanonicalPath().startsWith(base);
    }

    /**
     * A stored geo_cty value wins. Otherwise it returns the lowercased device country, such as
     * "us".
     */
    public static String getCty(Context context){
        String cty = PrefStore.getInstance(context).getString("geo_cty");
        if(TextUtils.isEmpty(cty)){
            cty = Locale.getDefault().getCountry().toLowerCase();
        }
        return cty;
    }

    /**
     * Returns null for an empty key, for absent metadata, or for any failure during lookup.
     */
    public static String getMetaDataInApp(Context context,String key){
        if(!TextUtils.isEmpty(key)) {
            try {
                ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                if (null != appInfo) {
                    if (null != appInfo.metaData) {
                        return appInfo.metaData.getString(key);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Returns the device language in lowercase, or "en" when it is empty. Chinese outside country
     * CN maps to "tw", so zh_HK gives tw and zh_CN stays zh.
     */
    public static String getLanguage(){
        Locale locale = Locale.getDefault();
        String language  = locale.getLanguage().toLowerCase().trim();
        if(TextUtils.isEmpty(language)){
            language="en";
        }
        if ("zh".equals(language)) {
            if (!"CN".equals(locale.getCountry())) {
                language = "tw";
            }
        }
        return language;

    }

    /**
     * Reached through reflection, so no Play services class is referenced directly. Any exception
     * along the way leaves the result null.
     */
    public static String getPlayAdId(Context context) {
        String adId = null;
        try {
            Object adInfo = Reflection.invokeStaticMethod("com.google.android.gms.ads.identifier.AdvertisingIdClient",
                    "getAdvertisingIdInfo", new Class[]{Context.class}, context);
            adId = (String) Reflection.invokeInstanceMethod(adInfo, "getId", null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return adId;
    }


    /**
     * Returns -1 when the package info cannot be read.
     */
    public static int getVersionCode(Context context){
        int versionCode = -1;
        try{
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        }catch (Exception e){
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * The directory path ends with a separator, so file paths from the server are appended to it
     * directly.
     */
    public static void initDir(Context context){
        Constants.publicResourceDir = ConfigStore.getDir(context)+File.separator+ Constants.resourceUrl+File.separator;
        ConfigStore.createDir(Constants.publicResourceDir);
    }
}
