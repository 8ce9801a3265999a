/*
 * Stand-in for the InMobi SDK's InMobiAdRequestStatus: why an ad request failed.
 */
package com.inmobi.ads;

public class InMobiAdRequestStatus {

    /**
     * Only three codes exist here, unlike InMobi, which also has others such as
     * NETWORK_UNREACHABLE and INTERNAL_ERROR.
     */
    public enum StatusCode {
        /** No ad to serve. */
        NO_FILL,
        /** InMobiSdk.init has not succeeded. */
        SDK_NOT_INITIALIZED,
        /** The placement id is not a valid one. */
        REQUEST_INVALID
    }

    private final StatusCode statusCode;
    private final String message;

    public InMobiAdRequestStatus(StatusCode statusCode, String message) {
        this.statusCode = statusCode;
        this.message = message;
    }

    public StatusCode getStatusCode() {
        return statusCode;
    }

    public String getMessage() {
        return message;
    }
}
