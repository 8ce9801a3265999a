package com.velrevel.zombie.clash.idle.strategy.nads;

import com.velrevel.zombie.clash.idle.strategy.nads.ad.BiddingAdapter;
import com.velrevel.zombie.clash.idle.strategy.nads.model.BidResponseAdBean;

/**
 * Reports a lost bid to the bidding adapter on whichever thread this runnable is posted to.
 */
class AdManager$22 implements Runnable {
    final AdManager manager;
    final BiddingAdapter adapter;
    final BidResponseAdBean bid;

    AdManager$22(AdManager adManager, BiddingAdapter biddingAdapter, BidResponseAdBean bidResponseAdBean) {
        manager = adManager;
        adapter = biddingAdapter;
        bid = bidResponseAdBean;
    }

    @Override
    public void run() {
        adapter.loss(bid);
    }
}
