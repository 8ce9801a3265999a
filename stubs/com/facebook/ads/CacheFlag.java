/*
 * Stand-in for Facebook Audience Network's CacheFlag: what an interstitial load may cache ahead.
 * The stand-in's ads have nothing to fetch, so the flags change nothing.
 */
package com.facebook.ads;

import java.util.EnumSet;

public enum CacheFlag {
    IMAGE,
    VIDEO;

    public static final EnumSet<CacheFlag> ALL = EnumSet.allOf(CacheFlag.class);
}
