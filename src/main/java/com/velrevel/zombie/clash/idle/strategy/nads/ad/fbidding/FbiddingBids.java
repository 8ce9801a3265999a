/*
 * Keeps one adapter's Facebook bids sorted, best first. request asks the bidder for a bid and
 * stores each one that arrives. AdManager.checkFBidding then reads the best bid through getMax,
 * and settles it with win or loss. The list belongs to one adapter instance and is never shared.
 */
package com.velrevel.zombie.clash.idle.strategy.nads.ad.fbidding;

import com.facebook.biddingkit.bidders.BidderWithNotifier;
import com.facebook.biddingkit.gen.BidWithNotification;
import com.zenratra.utils.LogUtils;
import com.velrevel.zombie.clash.idle.strategy.ads.model.AdBase;
import com.velrevel.zombie.clash.idle.strategy.nads.AdManager;
import com.velrevel.zombie.clash.idle.strategy.nads.ad.AdAdapter;
import com.velrevel.zombie.clash.idle.strategy.nads.model.AdsData;
import com.velrevel.zombie.clash.idle.strategy.nads.model.BidResponseAdBean;
import com.velrevel.zombie.clash.idle.strategy.nads.model.BidResponseSort;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * The Facebook bids held by one bidding adapter, highest first. A bid is asked for at the
 * placement's configured score as the floor price; when it comes, the core compares it with the
 * loaded ads (AdManager.checkFBidding), and its win or loss uses it up.
 */
class FbiddingBids {
    private final List<BidResponseAdBean> bids = new ArrayList<>();

    /**
     * Requests a bid for the adapter's placement (its whole adId); a failure reaches the core as
     * onAdError, which starts bidding again later.
     */
    void request(final AdAdapter adapter) {
        try {
            final AdBase ad = adapter.adData;
            // score is in dollars, the floor in cents
            double floorPriceCents = ((AdsData) ad).score * 100;
            // For example, a score of 0.35 gives a floor of 35.0.
            new BidderWithNotifier(ad.adId).requestBid(floorPriceCents, new BidderWithNotifier.BidCallback() {
                @Override
                public void onBid(BidWithNotification bid) {
                    // Re-sorting after every add keeps index 0 the best bid, which getMax returns
                    // without searching.
                    bids.add(new BidResponseAdBean(ad, System.currentTimeMillis(), bid));
                    Collections.sort(bids, new BidResponseSort());
                    // The core is told only after the sort, so it sees the new ordering.
                    AdManager.getInstance().checkFBidding(ad.type);
                }

                @Override
                public void onError(String message) {
                    // No retry happens here; the core's onAdError decides when to bid again.
                    adapter.adsListener.onAdError(ad, message, null);
                }
            });
        } catch (Exception e) {
            // This catch covers errors thrown while the request is built, such as the cast to
            // AdsData. They are only logged, and no listener event follows.
            LogUtils.logError("fbidding requestBid error", e);
        }
    }

    /**
     * The highest bid not older than 30 minutes, or null; older bids are dropped.
     */
    BidResponseAdBean getMax() {
        // An explicit iterator lets expired bids be removed while the list is walked without a
        // ConcurrentModificationException.
        Iterator<BidResponseAdBean> it = bids.iterator();
        while (it.hasNext()) {
            if (it.next().isResponseTimeOut()) {
                it.remove();
            }
        }
        return bids.isEmpty() ? null : bids.get(0);
    }

    /**
     * The bid leaves the list before the bidder is notified, so getMax can never hand out a
     * settled bid again.
     */
    void win(BidResponseAdBean bean) {
        bids.remove(bean);
        bean.bidResponse.notifyWin();
    }

    void loss(BidResponseAdBean bean) {
        bids.remove(bean);
        bean.bidResponse.notifyLoss();
    }
}
