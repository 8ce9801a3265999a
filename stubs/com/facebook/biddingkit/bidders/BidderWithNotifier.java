/*
 * Stand-in for the Facebook Bidding Kit's bidder; AdPlatform also loads it by name to find out
 * whether the Bidding Kit is bundled. requestBid answers on the main looper with a bid for the
 * placement at the floor price the caller offers (in cents), or an error for an empty placement
 * id or a floor that is not positive. There is no exchange behind it to tell, so the win and loss
 * notices do nothing.
 */
package com.facebook.biddingkit.bidders;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.facebook.biddingkit.gen.BidWithNotification;

public class BidderWithNotifier {
    private final String placementId;

    public BidderWithNotifier(String placementId) {
        this.placementId = placementId;
    }

    public void requestBid(final double floorPriceCents, final BidCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(placementId)) {
                callback.onError("Empty placement id");
            } else if (floorPriceCents <= 0) {
                callback.onError("No bid for placement " + placementId);
            } else {
                callback.onBid(new Bid(floorPriceCents));
            }
        });
    }

    public interface BidCallback {
        void onBid(BidWithNotification bid);

        void onError(String message);
    }

    private static final class Bid implements BidWithNotification {
        private final double price;

        Bid(double price) {
            this.price = price;
        }

        @Override
        public double getPrice() {
            return price;
        }

        @Override
        public void notifyWin() {
        }

        @Override
        public void notifyLoss() {
        }
    }
}
