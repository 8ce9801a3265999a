package com.zenratra.core.plugin;

/**
 * The consent listener type that the host hands to the library.
 */
public interface ConsentListener {

    /** The user agreed to the policy. */
    void agree();

    /** The user declined the policy. */
    void disagree();
}
