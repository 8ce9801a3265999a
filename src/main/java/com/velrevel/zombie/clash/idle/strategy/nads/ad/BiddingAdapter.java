/*
 * Contract for bidding adapters: return a bid response, mark a response as won or lost, and report
 * whether the price step succeeded.
 */
package com.velrevel.zombie.clash.idle.strategy.nads.ad;

import com.velrevel.zombie.clash.idle.strategy.nads.model.BidResponseAdBean;

public interface BiddingAdapter {
    BidResponseAdBean getMaxBidResponseAdBean();
    void win(BidResponseAdBean bidResponseAdBean);
    void loss(BidResponseAdBean bidResponseAdBean);
    boolean isFbidPriceSuccess();
}
