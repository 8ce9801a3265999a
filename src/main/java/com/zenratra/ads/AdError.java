/*
 * A value type for SDK errors, with three shared instances for the common cases, so listeners get
 * a numeric code plus text.
 */
package com.zenratra.ads;

/**
 * An error reported to the SDK's listeners: a code and a readable message. Codes 1xxx concern
 * init, 2xxx loading and showing.
 */
public class AdError {
    /** The ad server gave no answer, an answer with "fail", or one that does not parse. */
    public static final AdError SERVER_ERROR = new AdError(1001, "server error");
    /** No usable asset to load or show. */
    public static final AdError NO_FILL = new AdError(2001, "no fill");
    /** The player failed to play the asset. */
    public static final AdError INTERNAL_ERROR = new AdError(2002, "internal error");

    public int errCode;
    public String errMsg;

    public AdError(int errCode, String errMsg) {
        this.errCode = errCode;
        this.errMsg = errMsg;
    }
}
