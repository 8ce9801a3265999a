/*
 * Stand-in for the Smaato SDK's prebid requester, the bidder behind unified bidding. It answers
 * every request with a bid at price (CPM) on the main looper; the payload names the request's key
 * and the metadata carries the ad space, the formats, the user info and the key-value pairs.
 */
package com.smaato.sdk.ub.prebid;

import android.os.Handler;
import android.os.Looper;

import com.smaato.sdk.core.repository.AdTypeStrategy;
import com.smaato.sdk.unifiedbidding.UBBannerSize;
import com.smaato.sdk.unifiedbidding.UBBid;
import com.smaato.sdk.unifiedbidding.UnifiedBidding;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class PrebidProvider {

    /** The CPM the stand-in's bidder offers for any request; tests and the example may change it. */
    public static volatile double price = 1.0;

    public void loadPrebid(String publisherId, String adSpaceId, Set<?> formats, AdTypeStrategy strategy,
                           Map<String, String> userInfo, Map<String, Set<String>> keyValuePairs,
                           UBBannerSize bannerSize, UnifiedBidding.PrebidListener listener) {
        Map<String, Object> metadata = new HashMap<>(userInfo);
        metadata.put("adSpaceId", adSpaceId);
        metadata.put("formats", String.valueOf(formats));
        metadata.put("keyValuePairs", keyValuePairs);
        final UBBid bid = new UBBid(price, "prebid:" + strategy.getUniqueKey(), metadata);
        new Handler(Looper.getMainLooper()).post(() -> listener.onPrebidResult(bid, null));
    }
}
