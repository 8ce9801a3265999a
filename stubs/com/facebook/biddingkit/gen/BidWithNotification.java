/*
 * Stand-in for the Facebook Bidding Kit's BidWithNotification: a bid's price in cents (the core
 * divides it by 100) and the outcome notices the bidder sends back to its exchange.
 */
package com.facebook.biddingkit.gen;

public interface BidWithNotification {
    double getPrice();

    void notifyWin();

    void notifyLoss();
}
