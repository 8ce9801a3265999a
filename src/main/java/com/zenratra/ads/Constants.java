/*
 * Static settings shared across the SDK. appkey and publicResourceDir stay null until assigned,
 * serverUrl has a default that can be replaced, and the rest are constants.
 */
package com.zenratra.ads;

/**
 * The SDK's settings.
 */
public class Constants {
    /** The app key from the manifest meta-data APP_KEY; set by FineSdk's init. */
    public static String appkey;
    /** The ad server's init address; its host is read through com.zenratra.utils.Hosts. */
    public static String serverUrl = "https://ads.example/fine/init";
    public static final String TAG = "FineSdk ";
    /** The Intent extra that tells AdActivity the ad type. */
    public static final String adType = "fine_ad_type";
    /**
     * The two ad type names.
     */
    public static final String interstitial = "interstitial";
    public static final String video = "video";
    /** The folder of the downloaded assets, ending with a separator; set by Utils.initDir. */
    public static String publicResourceDir;
    /** The assets' sub-folder of the app's files folder. */
    public static final String resourceUrl = "fine_ads";
}
