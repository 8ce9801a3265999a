/*
 * Consent listener adding agree and disagree; the activity only logs both.
 */
package com.velrevel.zombie.clash.idle.strategy;

import com.zenratra.core.plugin.ConsentListener;

public interface GDPRListener extends ConsentListener {

    void agree();

    void disagree();
}
