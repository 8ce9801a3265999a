/*
 * Adds four string fields to ExpressionRule: delaytime, delaytype, posweight and startpos.
 */
package com.velrevel.zombie.clash.idle.strategy.ads.model;

import com.zenratra.core.plugin.ExpressionRule;

public class ConditionDelay extends ExpressionRule {
    public String delaytime;
    public String delaytype;
    public String posweight;
    public String startpos;
}
