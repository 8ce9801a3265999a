/*
 * Ranking state for one ad source on top of AdBase: a current priority and score that AdsSort
 * combines, priority and impression-cap rules, and a condition string. isSameOne treats two ads as
 * the same by name, adId and type.
 */
package com.velrevel.zombie.clash.idle.strategy.nads.model;

import com.velrevel.zombie.clash.idle.strategy.ads.model.AdBase;

import java.util.ArrayList;

public class AdsData extends AdBase {

    public int current_priority = 1;
    public AdMaxImpressions current_impressions;
    public ArrayList<Priority> priorityList;
    public ArrayList<AdMaxImpressions> maxImpressionsList;
    public double score;
    public String condition;

    public AdsData(String name, String type) {
        super(name, type);
        priorityList = new ArrayList();
        maxImpressionsList = new ArrayList(1);
        score = 0.0D;
        condition = "";
    }

    public boolean isSameOne(AdBase otherOne) {
        if (otherOne != null) {
            if (this != otherOne) {
                try {
                    // A null field in either ad throws inside the try and counts as a different
                    // ad.
                    if (!this.name.equals(otherOne.name) || !this.adId.equals(otherOne.adId) || !this.type.equals(otherOne.type)) {
                        return false;
                    }
                } catch (Exception e) {
                    return false;
                }
            }

            return true;
        } else {
            return false;
        }
    }
}
