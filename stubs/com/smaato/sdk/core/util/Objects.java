/*
 * Stand-in for the Smaato SDK's Objects: null checks that throw NullPointerException.
 */
package com.smaato.sdk.core.util;

public final class Objects {

    public static <T> T requireNonNull(T value) {
        if (value == null) {
            throw new NullPointerException();
        }
        return value;
    }

    public static <T> T requireNonNull(T value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
        return value;
    }
}
