/*
 * Serializable pair of an integer value and a condition string.
 */
package com.velrevel.zombie.clash.idle.strategy.nads.model;

import java.io.Serializable;

public class Priority implements Serializable {
    public int value;
    public String condition;
}
