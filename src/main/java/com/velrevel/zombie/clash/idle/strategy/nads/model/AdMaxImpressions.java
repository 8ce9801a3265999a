/*
 * Impression cap rule: a maximum of 1000 by default plus a running count, with compare deciding
 * whether two caps are the same rule.
 */
package com.velrevel.zombie.clash.idle.strategy.nads.model;

import com.zenratra.core.plugin.ExpressionRule;

import java.io.Serializable;

public class AdMaxImpressions extends ExpressionRule implements Serializable {
    public int max_impressions = 1000;
    public int had_impressions = 0;

    public boolean compare(AdMaxImpressions another) {
        if (this == another) {
            return true;
        } else {
            // had_impressions is ignored, so a partly used cap still matches its fresh copy.
            boolean res = this.expression.equals(another.expression) && this.max_impressions == another.max_impressions;
            if (res) {
                res = this.priority.intValue() == another.priority.intValue();
            }

            return res;
        }
    }
}
