/*
 * Stand-in for the Smaato SDK's UBBidRequestError: a failed bid request (obfuscated name a for its
 * error) with what was asked.
 */
package com.smaato.sdk.unifiedbidding;

public class UBBidRequestError {

    public final UBError a;
    public final String publisherId;
    public final String adSpaceId;
    public final UBBannerSize bannerSize;

    public UBBidRequestError(UBError error, String publisherId, String adSpaceId, UBBannerSize bannerSize) {
        this.a = error;
        this.publisherId = publisherId;
        this.adSpaceId = adSpaceId;
        this.bannerSize = bannerSize;
    }

    @Override
    public String toString() {
        return "UBBidRequestError{" + a + ", publisherId=" + publisherId + ", adSpaceId=" + adSpaceId
                + ", bannerSize=" + bannerSize + "}";
    }
}
