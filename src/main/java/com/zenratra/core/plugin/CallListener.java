/*
 * A no-argument callback; updateConfig fires it once its fetch ends.
 */
package com.zenratra.core.plugin;

/**
 * Told when a piece of work is done.
 */
public interface CallListener {
    void onCall();
}
