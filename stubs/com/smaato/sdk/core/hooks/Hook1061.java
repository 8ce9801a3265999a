/*
 * Stand-in for the Smaato SDK's publisher-id hook: which publisher id a request for an ad space
 * goes out with. The stand-in has no per-ad-space override, so it is the one given.
 */
package com.smaato.sdk.core.hooks;

public final class Hook1061 {

    public static String resolvePublisherId(String publisherId, String adSpaceId) {
        return publisherId;
    }
}
