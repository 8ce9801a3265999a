package com.velrevel.zombie.clash.idle.strategy;

import com.zenratra.core.plugin.s;

/**
 * Receives the user's consent choice through agree() or disagree().
 */
public interface GDPRListener extends s {

    void agree();

    void disagree();
}
