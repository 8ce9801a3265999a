package com.velrevel.zombie.clash.idle.strategy.nads.model;

import java.util.Comparator;

public class AdsSort implements Comparator {
    public AdsSort() {
    }

    /**
     * Sorts by 10000 * current_priority + score, highest first. Priority 2 with score 50 (20050)
     * comes before priority 1 with score 9000 (19000); equal ones keep their order.
     */
    public int compare(Object arg0, Object arg1) {
        AdsData data0 = (AdsData) arg0;
        AdsData data1 = (AdsData) arg1;
        double p0 = (double)(10000 * data0.current_priority) + data0.score;
        double p1 = (double)(10000 * data1.current_priority) + data1.score;
        return Double.compare(p1, p0);
    }
}
