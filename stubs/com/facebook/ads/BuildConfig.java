/*
 * Stand-in for Facebook Audience Network's BuildConfig, whose VERSION_NAME the SDK version check
 * reads by reflection.
 */
package com.facebook.ads;

public final class BuildConfig {
    public static final String VERSION_NAME = "5.10.1";
}
