/*
 * Picks the adapter that shows an ad of a type on a page. getAdAdapter first applies the frequency
 * and gap rule from AdConfigService. findAdapter then walks the type's configured ads in order and
 * returns the first whose adapter exists, that the show conditions allow, that has impressions
 * left and that holds a usable ad. hasAdAdapter runs only the walk, so it never counts a chance
 * toward the frequency rule.
 */
package com.velrevel.zombie.clash.idle.strategy.nads.service;

import com.zenratra.utils.LogUtils;
import com.velrevel.zombie.clash.idle.strategy.nads.AdManager;
import com.velrevel.zombie.clash.idle.strategy.nads.ad.AdAdapter;
import com.velrevel.zombie.clash.idle.strategy.nads.model.AdsData;
import com.velrevel.zombie.clash.idle.strategy.nads.model.AdsSort;
import com.velrevel.zombie.clash.idle.strategy.nads.model.FrequencyCondition;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Chooses the adapter that shows an ad of a type on a page.
 */
public class AdCtrlManager {

    private static class SingletonHolder {
        private static final AdCtrlManager instance = new AdCtrlManager();
    }

    public static AdCtrlManager getInstance() {
        return SingletonHolder.instance;
    }

    private AdCtrlManager() {
    }

    /**
     * The adapter to show now, or null. A show is held back while the type's gap since its last
     * show has not passed, or when its frequency rule skips this show (each call counts as one
     * chance to show).
     */
    public AdAdapter getAdAdapter(String type, String page) {
        // When no rule matches, there is no gap or frequency hold.
        FrequencyCondition rule = AdConfigService.getInstance().getFrequencyCondition(type, page);
        if (rule != null) {
            // The gap is checked first, so a call stopped by the gap never reaches checkFrequency
            // and is not counted as a chance.
            if (AdFrequencyHelper.getInstance().checkGap(rule.ad_gap, type)) {
                LogUtils.logEvent("AdCtrlManager", "getAdAdapter", null, type, page, "held back by the gap of " + rule.ad_gap + " s");
                return null;
            }
            if (AdFrequencyHelper.getInstance().checkFrequency(rule.value, type, page, true)) {
                LogUtils.logEvent("AdCtrlManager", "getAdAdapter", null, type, page, "held back by the frequency " + rule.value);
                return null;
            }
        }
        return findAdapter(type, page);
    }

    /**
     * Whether an ad of the type could show on the page; frequency and gap are not counted.
     */
    public boolean hasAdAdapter(String type, String page) {
        return findAdapter(type, page) != null;
    }

    /**
     * The ready ad of highest priority, then score, that the show conditions allow on the page and
     * that has impressions left today. A "fineadboost" ad goes first when AdDelay.hasBefore says
     * so, else last.
     */
    private AdAdapter findAdapter(String type, String page) {
        ArrayList<AdsData> all = AdConfigService.getInstance().allAdDatas.get(type.hashCode());
        if (all == null || all.isEmpty()) {
            return null;
        }
        ArrayList<AdsData> order = new ArrayList<>();
        ArrayList<AdsData> self = new ArrayList<>();
        for (AdsData data : all) {
            ("fineadboost".equals(data.name) ? self : order).add(data);
        }
        // Sorting works on a new list, so the configured list keeps its order.
        Collections.sort(order, new AdsSort());
        if (!self.isEmpty()) {
            if (AdConfigService.getInstance().adDelay.hasBefore(page)) {
                order.addAll(0, self);
            } else {
                order.addAll(self);
            }
        }
        // The first match wins. Ads without a created adapter, or blocked on this page, are
        // skipped without being loaded.
        for (AdsData data : order) {
            AdAdapter adapter = AdManager.getInstance().getCreatedAdAdapter(data);
            if (adapter == null || !AdShowHelper.getInstance().checkShow(page, data.name, data.adId)) {
                continue;
            }
            // For example, had_impressions 3 with max_impressions 3 skips the ad, and a max of 0
            // keeps it from ever showing.
            if (data.current_impressions.had_impressions >= data.current_impressions.max_impressions) {
                continue;
            }
            if (AdTimeOutHelper.getInstance().isAdEffective(data, adapter, page)) {
                return adapter;
            }
        }
        return null;
    }

    /**
     * A show starts the frequency count again.
     */
    public void resetShowFrequency(String type, String page) {
        // The counts live in AdFrequencyHelper; this only forwards to it.
        AdFrequencyHelper.getInstance().resetShowFrequency(type, page);
    }
}
