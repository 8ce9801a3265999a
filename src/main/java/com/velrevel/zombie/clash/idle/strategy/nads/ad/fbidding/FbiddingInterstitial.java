/*
 * Adapts a Facebook interstitial to the bidding flow. The core first calls loadAd, which only asks
 * for a bid. It then reads the best bid and calls win or loss on it. Only win starts the real
 * interstitial load of the parent class.
 */
package com.velrevel.zombie.clash.idle.strategy.nads.ad.fbidding;

import com.velrevel.zombie.clash.idle.strategy.nads.ad.BiddingAdapter;
import com.velrevel.zombie.clash.idle.strategy.nads.ad.facebook.FacebookInterstitial;
import com.velrevel.zombie.clash.idle.strategy.nads.model.BidResponseAdBean;

/**
 * Facebook bidding interstitial: loadAd asks for a bid; a won bid loads and shows the Audience
 * Network interstitial of the placement as FacebookInterstitial does.
 */
public class FbiddingInterstitial extends FacebookInterstitial implements BiddingAdapter {
    /**
     * Each adapter instance has its own bid list.
     */
    private final FbiddingBids bids = new FbiddingBids();

    /**
     * Called by the core's random-delay bidding with adData already set.
     */
    @Override
    public void loadAd() {
        bids.request(this);
    }

    @Override
    public BidResponseAdBean getMaxBidResponseAdBean() {
        return bids.getMax();
    }

    @Override
    public void win(BidResponseAdBean bidResponseAdBean) {
        bids.win(bidResponseAdBean);
        // This is the parent's ordinary load, which runs only after the bid has been removed and
        // notified.
        super.loadAd();
    }

    @Override
    public void loss(BidResponseAdBean bidResponseAdBean) {
        bids.loss(bidResponseAdBean);
    }

    /**
     * This also drops expired bids, because getMax prunes them.
     */
    @Override
    public boolean isFbidPriceSuccess() {
        return bids.getMax() != null;
    }

    @Override
    public String getName() {
        return "fbidding";
    }
}
