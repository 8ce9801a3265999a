/*
 * Stand-in for the Smaato SDK's AdFormat: the creative formats a request accepts.
 */
package com.smaato.sdk.core.ad;

public enum AdFormat {
    DISPLAY, VIDEO
}
