/*
 * Stand-in for the Smaato SDK's AutoReloadInterval: how often a banner reloads itself.
 */
package com.smaato.sdk.banner.ad;

/**
 * Only DISABLED exists here, unlike Smaato, which also has timed reload intervals.
 */
public enum AutoReloadInterval {
    DISABLED
}
