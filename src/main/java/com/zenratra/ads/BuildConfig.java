package com.zenratra.ads;

/**
 * The SDK's version, read by name by the mediation's version check.
 */
public final class BuildConfig {
    public static final String VERSION_NAME = "1.0.8";
}
