/*
 * A serializable pair of expression and priority; priority is boxed, so it may be null.
 */
package com.zenratra.core.plugin;

import java.io.Serializable;

/**
 * A config rule: an expression with its priority.
 */
public class ExpressionRule implements Serializable {
    public String expression;
    public Integer priority;
}
