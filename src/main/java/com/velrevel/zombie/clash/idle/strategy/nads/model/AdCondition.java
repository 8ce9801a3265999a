/*
 * Adds a string value to an ExpressionRule, kept serializable.
 */
package com.velrevel.zombie.clash.idle.strategy.nads.model;

import com.zenratra.core.plugin.ExpressionRule;

import java.io.Serializable;

public class AdCondition  extends ExpressionRule implements Serializable {
    public String value;
}
