/*
 * Stand-in for the Vungle SDK's AdConfig: the ad size asked for a banner or native ad.
 */
package com.vungle.warren;

public class AdConfig {

    public enum AdSize {
        BANNER, BANNER_LEADERBOARD, VUNGLE_MREC
    }

    private AdSize adSize;

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public AdSize getAdSize() {
        return adSize;
    }
}
