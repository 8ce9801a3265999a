/*
 * Stand-in for the Smaato SDK's BannerAdSize: the banner sizes an ad space is loaded in.
 */
package com.smaato.sdk.banner.ad;

/**
 * Only one size exists here, unlike Smaato, which also has sizes such as a 300x250 medium
 * rectangle.
 */
public enum BannerAdSize {
    XX_LARGE_320x50
}
