/*
 * Stand-in for the Chartboost SDK's CBError: the impression and click error codes its delegate
 * receives.
 */
package com.chartboost.sdk.Model;

public class CBError {

    public enum CBImpressionError {
        /** The SDK was not started with an app id and signature. */
        SESSION_NOT_STARTED,
        /** No cached ad for the location. */
        NO_AD_FOUND,
        /** No activity of the app is on screen to show the ad over. */
        NO_HOST_ACTIVITY
    }

    public enum CBClickError {
        /** The click target could not be opened. */
        URI_INVALID
    }
}
