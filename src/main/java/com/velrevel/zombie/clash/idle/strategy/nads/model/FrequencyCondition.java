/*
 * An AdCondition carrying an ad_gap value, 180 by default.
 */
package com.velrevel.zombie.clash.idle.strategy.nads.model;

public class FrequencyCondition extends AdCondition {
    public int ad_gap = 180;   //广告间间隔时长
}
