/*
 * Stand-in for the Smaato SDK's InterstitialRequestError: why an interstitial failed to load.
 */
package com.smaato.sdk.interstitial;

public class InterstitialRequestError {

    private final String adSpaceId;
    private final String reason;

    InterstitialRequestError(String adSpaceId, String reason) {
        this.adSpaceId = adSpaceId;
        this.reason = reason;
    }

    @Override
    public String toString() {
        return "InterstitialRequestError{adSpaceId=" + adSpaceId + ", " + reason + "}";
    }
}
