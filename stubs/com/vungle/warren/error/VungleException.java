/*
 * Stand-in for the Vungle SDK's VungleException: an error with a numeric code.
 */
package com.vungle.warren.error;

public class VungleException extends Exception {

    /** The SDK is not initialised; the adapters initialise again on this code. */
    public static final int VUNGLE_NOT_INITIALIZED = 9;
    /** No ad is loaded for the placement. */
    public static final int NO_AD_LOADED = 10;
    /** init was given no app id. */
    public static final int MISSING_APP_ID = 11;

    private final int code;

    public VungleException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getExceptionCode() {
        return code;
    }
}
