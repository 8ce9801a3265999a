/*
 * Stand-in for the Smaato SDK's BannerError: why a banner failed to load.
 */
package com.smaato.sdk.banner.widget;

/**
 * Only two values exist here, unlike Smaato, which also has errors such as NO_AD_AVAILABLE and
 * NETWORK_ERROR.
 */
public enum BannerError {
    /** SmaatoSdk is not initialised with a publisher id. */
    SDK_NOT_INITIALIZED,
    /** The ad space id is empty. */
    INVALID_REQUEST
}
