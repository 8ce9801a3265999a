/*
 * Stand-in for the Smaato SDK's cache of ad responses (only its type is used).
 */
package com.smaato.sdk.core.ad;

public interface ApiAdResponseCache {
}
