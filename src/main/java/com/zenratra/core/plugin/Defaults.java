package com.zenratra.core.plugin;

/**
 * Values used when the config gives none.
 */
public class Defaults {
    /** Publisher id sent with a self-ad event whose campaign names none. */
    public static final String DEFAULT_PUB_ID = "self";
}
