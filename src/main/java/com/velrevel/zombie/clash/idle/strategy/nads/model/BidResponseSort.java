/*
 * Comparator that ranks BidResponseAdBean objects by their price.
 */
package com.velrevel.zombie.clash.idle.strategy.nads.model;

import java.util.Comparator;

public class BidResponseSort implements Comparator {
    public BidResponseSort() {
    }

    /**
     * Highest price sorts first; equal prices keep their order.
     */
    public int compare(Object arg0, Object arg1) {
        BidResponseAdBean data0 = (BidResponseAdBean) arg0;
        BidResponseAdBean data1 = (BidResponseAdBean) arg1;
        double p0 = data0.getPrice();
        double p1 = data1.getPrice();
        // The arguments are swapped to give descending order: prices 2.5 and 1.0 give
        // Double.compare(1.0, 2.5) = -1, so 2.5 sorts first.
        return Double.compare(p1, p0);
    }
}
