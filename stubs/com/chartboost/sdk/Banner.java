/*
 * Stand-in for the Chartboost SDK's Banner: holds the banner sizes.
 */
package com.chartboost.sdk;

public class Banner {

    public enum BannerSize {
        STANDARD
    }
}
