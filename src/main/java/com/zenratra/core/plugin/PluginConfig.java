/*
 * Process-wide static settings that any part reads and writes directly. fullUrl resolves a
 * possibly relative URL against a base.
 */
package com.zenratra.core.plugin;

/**
 * The runtime config of the library: app identity, geo results, consent and age state, and the
 * values the app config brings for the self ads.
 */
public class PluginConfig {
    public static final String GEO_URL = "https://geo.example/geo";

    public static String appId;
    public static String appKey;
    public static String pid;

    /** Geo lookup results and settings. */
    public static boolean checkEu;
    public static String clientIp;
    public static String country;
    public static String countryCode;
    public static String ip;
    public static String ipFeature;
    /** Seconds between geo lookups; 0 means the default. */
    public static long geoUpdateInterval;
    /** 1 when the user is in the EU, else 0. */
    public static int isEu;
    /**
     * Both ad switches start true, so ads stay allowed until something clears them.
     */
    public static boolean launchAdAllowed = true;
    public static boolean normalAdAllowed = true;

    /** Consent and age state. */
    public static boolean agePolicy = true;
    /**
     * Both consent flags start false; ConsentNotifier sets them together.
     */
    public static boolean consentChecked;
    public static boolean consentGiven;
    public static int userAge;
    public static int level;

    /** Self-ad settings from the app config. */
    public static long pushUpdateInterval;
    public static boolean configUpdated;
    public static String imageBaseUrl;
    public static String cacheDir;
    public static long defaultLastShowTime;
    public static String host;
    public static String lang;
    public static String utype;

    public static String getGeoUrl() {
        return GEO_URL;
    }

    /**
     * url itself when it is absolute, else url under base.
     */
    public static String fullUrl(String base, String url) {
        // A null url, an absolute http or https url, or a null base is returned as given.
        if (url == null || url.startsWith("http://") || url.startsWith("https://") || base == null) {
            return url;
        }
        return base.endsWith("/") || url.startsWith("/") ? base + url : base + "/" + url;
    }
}
