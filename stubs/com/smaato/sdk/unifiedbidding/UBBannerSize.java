/*
 * Stand-in for the Smaato SDK's UBBannerSize: the banner sizes a bid can be asked for.
 */
package com.smaato.sdk.unifiedbidding;

public enum UBBannerSize {
    XX_LARGE_320x50
}
