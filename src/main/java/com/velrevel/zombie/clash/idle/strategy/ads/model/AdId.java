/*
 * One ad unit with a name, an id and a price.
 */
package com.velrevel.zombie.clash.idle.strategy.ads.model;

public class AdId {
    public String name;
    public String adId;
    public Float adPrice;
}
