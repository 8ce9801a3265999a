package com.velrevel.zombie.clash.idle.strategy.ads.model;

import com.zenratra.core.plugin.m;

/**
 * All four settings are held as text, so any numeric use needs parsing first.
 */
public class ConditionDelay extends m {
    public String delaytime;
    public String delaytype;
    public String posweight;
    public String startpos;
}
