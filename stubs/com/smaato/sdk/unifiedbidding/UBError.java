/*
 * Stand-in for the Smaato SDK's UBError: why a bid request failed.
 */
package com.smaato.sdk.unifiedbidding;

public enum UBError {
    /** Missing arguments, an empty ad space id, or the SDK not initialised with a publisher id. */
    INVALID_REQUEST,
    /** The module for the ad kind is not in the app. */
    MISSING_DEPENDENCY
}
