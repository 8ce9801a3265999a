/*
 * Sorts the configured ads of one type into three caller-owned lists by asking AdManager for each
 * ad's created adapter and AdTimeOutHelper whether its loaded ad is still usable. The lists are
 * only appended to and never cleared, so they should start empty for a clean pass. One shared
 * instance is reached through getInstance.
 */
package com.velrevel.zombie.clash.idle.strategy.nads.service;

import com.velrevel.zombie.clash.idle.strategy.ads.model.AdBase;
import com.velrevel.zombie.clash.idle.strategy.nads.AdManager;
import com.velrevel.zombie.clash.idle.strategy.nads.ad.AdAdapter;
import com.velrevel.zombie.clash.idle.strategy.nads.model.AdsData;

import java.util.List;

/**
 * Sorts a type's configured ads by the state of their adapters, for the load pass.
 */
public class AdCacheManager {

    /** Milliseconds after which a load that has not answered counts as failed. */
    public static final int LOAD_TIMEOUT = 60 * 1000;

    private static class SingletonHolder {
        private static final AdCacheManager instance = new AdCacheManager();
    }

    public static AdCacheManager getInstance() {
        return SingletonHolder.instance;
    }

    private AdCacheManager() {
    }

    /**
     * Puts each ad of all into one list: loading (its adapter is loading and has not timed out),
     * loaded (its adapter holds an ad that is ready and not expired) or notLoading (no adapter
     * yet, load timed out, expired or not loaded).
     */
    public void chooseAds(String type, List<AdsData> all, List<AdBase> loading, List<AdBase> loaded, List<AdBase> notLoading) {
        // A null list adds nothing to any of the three outputs.
        if (all == null) {
            return;
        }
        for (AdsData data : all) {
            AdAdapter adapter = AdManager.getInstance().getCreatedAdAdapter(data);
            // The order of the checks matters: the time-out test comes first, so an adapter stuck
            // loading for more than 60,000 ms goes back to notLoading for a fresh load. An adapter
            // flagged loading that already holds a ready ad falls through to the expiry check.
            if (adapter == null || adapter.isLoadingTimeOut(data.adId, LOAD_TIMEOUT)) {
                notLoading.add(data);
            } else if (adapter.loading && !adapter.isReady(data.adId)) {
                loading.add(data);
            } else if (AdTimeOutHelper.getInstance().isAdEffective(data, adapter, type)) {
                loaded.add(data);
            } else {
                notLoading.add(data);
            }
        }
    }
}
