/*
 * Stand-in for the Smaato SDK's unified-bidding wiring: the ad formats each ad kind can bid for.
 */
package com.smaato.sdk.unifiedbidding;

import com.smaato.sdk.core.ad.AdFormat;
import com.smaato.sdk.core.ad.AdPresenter;
import com.smaato.sdk.core.log.LogDomain;
import com.smaato.sdk.core.log.Logger;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class DiUnifiedBidding {

    /** The formats by ad kind, leaving out (and logging) kinds with no format. */
    public static Map<Class<? extends AdPresenter>, Set<AdFormat>> prebidFormats(
            Logger logger, Map<Class<? extends AdPresenter>, Set<AdFormat>> formatsByPresenter) {
        Map<Class<? extends AdPresenter>, Set<AdFormat>> result = new HashMap<>();
        for (Map.Entry<Class<? extends AdPresenter>, Set<AdFormat>> e : formatsByPresenter.entrySet()) {
            if (e.getValue() == null || e.getValue().isEmpty()) {
                logger.error(LogDomain.UNIFIED_BIDDING, "No ad format for %s", e.getKey().getSimpleName());
            } else {
                result.put(e.getKey(), e.getValue());
            }
        }
        return result;
    }
}
