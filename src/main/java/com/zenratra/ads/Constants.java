package com.zenratra.ads;

/**
 * Settings of the house ad SDK.
 */
public class Constants {
    /**
     * The sub-directory of the app's files that holds the downloaded ad files.
     */
    public static String resourceUrl = "zenratra_ads";
    /**
     * Set by Utils.initDir; ends with a separator.
     */
    public static String publicResourceDir = "";
}
