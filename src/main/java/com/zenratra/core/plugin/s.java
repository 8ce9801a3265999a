package com.zenratra.core.plugin;

/**
 * Marker type of the consent listeners that the host hands to the library.
 */
public interface s {
}
