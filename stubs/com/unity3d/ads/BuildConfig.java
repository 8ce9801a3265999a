/*
 * Stand-in for Unity Ads' BuildConfig, whose VERSION_NAME the SDK version check reads by
 * reflection.
 */
package com.unity3d.ads;

public final class BuildConfig {
    public static final String VERSION_NAME = "3.4.8";
}
