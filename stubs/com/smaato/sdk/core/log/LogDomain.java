/*
 * Stand-in for the Smaato SDK's LogDomain: the SDK part a log line comes from.
 */
package com.smaato.sdk.core.log;

public enum LogDomain {
    UNIFIED_BIDDING
}
