/*
 * Decides whether an ad show chance is held back by a start-and-interval rule, and whether the
 * last show was too recent. Counters live in AdConfigService.showStartMap and showFrequencyMap,
 * keyed by the key string's hashCode. checkFrequency advances both counters, and
 * resetShowFrequency zeroes the interval count after a show so the len rule can repeat.
 */
package com.velrevel.zombie.clash.idle.strategy.nads.service;

import android.text.TextUtils;

import com.zenratra.core.plugin.PluginConfig;
import com.zenratra.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class AdFrequencyHelper {

    /**
     * Keys of the form adType_adId that get their own counters. resetShowFrequency drops such a
     * key, and after that the id shares the plain adType counter.
     */
    public List<String> frequencyList = new ArrayList<String>(3);

    public static AdFrequencyHelper getInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static final AdFrequencyHelper instance = new AdFrequencyHelper();
    }

    private AdFrequencyHelper() {

    }

    /**
     * Returns true when this chance to show should be held back and false when the ad may show.
     * value looks like "start:3,len:2". A call with isShow false sets the start counter to start,
     * so it always returns false. Show calls advance the counter, so with "start:3" the third show
     * call returns false, and after each show (resetShowFrequency) every len-th call does.
     */
    public boolean checkFrequency(String value, String adType, String adId, boolean isShow) {
        if (TextUtils.isEmpty(value)) {
            return false;
        }

        int start = 0;
        int len = 0;
        try {
            // value format: "start:<n>,len:<n>"
            String[] arrays = value.split(",");
            // Any other shape, or a value that fails to parse, leaves that number at 0. When both
            // stay 0 the call returns false below.
            if (arrays.length == 2) {
                String startValue = arrays[0].replace("start:", "");
                String lenValue = arrays[1].replace("len:", "");
                start = Integer.parseInt(startValue);
                len = Integer.parseInt(lenValue);
            }
        } catch (NumberFormatException e) {
            LogUtils.logException(e);
        }

        if (start <= 0 && len <= 0) {
            return false;
        }

        String key = adType;
        if (frequencyList.contains(adType + "_" + adId)) {
            key = adType + "_" + adId;
        }

        Integer showStart = AdConfigService.getInstance().showStartMap.get(key.hashCode());
        showStart = (showStart == null ? 0 : showStart) + 1;
        showStart = isShow ? showStart : start;
        AdConfigService.getInstance().showStartMap.put(key.hashCode(), showStart);

        Integer curCount = AdConfigService.getInstance().showFrequencyMap.get(key.hashCode());
        curCount = (curCount == null ? 0 : curCount) + 1;
        AdConfigService.getInstance().showFrequencyMap.put(key.hashCode(), curCount);

        // Trace for "start:3,len:2" with a reset after each allowed show. Calls 1 and 2 give
        // showStart 1 and 2 and return true. Call 3 gives 3 and returns false. After the reset,
        // call 4 has curCount 1 and returns true, and call 5 has curCount 2 and returns false.
        if (showStart == start || (showStart > start && len == curCount)) {
            return false;
        }

        return true;

    }

    /**
     * Returns true when the last show under key was less than gap seconds ago. With no recorded
     * time it measures from PluginConfig.defaultLastShowTime, and a last time that is not in the
     * past gives false. Example: gap 30 and a last show 10 s ago gives 10000 < 30000, so true.
     */
    public boolean checkGap(int gap, String key) {
        long lastTime = 0;
        if (AdConfigService.getInstance().adLastShowTimeMap.containsKey(key)) {
            lastTime = AdConfigService.getInstance().adLastShowTimeMap.get(key);
        }

        if (lastTime == 0) {
            lastTime =  PluginConfig.defaultLastShowTime;
        }

        long current = System.currentTimeMillis();
        long gapTemp = current - lastTime;
        if (gapTemp > 0 && gapTemp < gap * 1000) {
            return true;
        }

        return false;
    }

    /**
     * Only showFrequencyMap is zeroed; showStartMap keeps its count.
     */
    public void resetShowFrequency(String adType, String adId) {
        if (frequencyList.contains(adType + "_" + adId)) {
            frequencyList.remove(adType + "_" + adId);
            AdConfigService.getInstance().showFrequencyMap.put((adType + "_" + adId).hashCode(), 0);
            return;
        }
        AdConfigService.getInstance().showFrequencyMap.put(adType.hashCode(), 0);
    }

}
