/*
 * Stand-in for Facebook Audience Network's AdSettings. The stand-in serves the same ads to every
 * device and audience, so these settings change nothing.
 */
package com.facebook.ads;

public class AdSettings {
    /**
     * Audience Network's addTestDevice makes the device with that hash receive test ads; this stub
     * drops the hash.
     */
    public static void addTestDevice(String deviceIdHash) {
    }

    public static void setMixedAudience(boolean mixedAudience) {
    }
}
