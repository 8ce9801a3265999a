/*
 * Reads per-position settings from string maps to answer two questions: how many seconds to delay,
 * and whether an ad goes before rather than after. Each lookup uses the position's own entry and
 * falls back to the "default" key. A missing map, an empty string or an unparseable number gives 0
 * seconds or "before". hasBefore first defers to a startpos counter on AdConfigService.
 */
package com.velrevel.zombie.clash.idle.strategy.nads.model;

import android.text.TextUtils;

import com.zenratra.utils.LogUtils;
import com.zenratra.utils.RandomUtils;
import com.velrevel.zombie.clash.idle.strategy.nads.service.AdConfigService;

import java.util.HashMap;
import java.util.Random;

/**
 *  时延控制
 */
public class AdDelay {

    /**
     * Maps a position to a delay string, either a single number or a low-high range.
     */
    public HashMap<String, String> delaytimeMap;
    public HashMap<String, String> delaytypeMap;
    /**
     * Maps a position to a before|after weight string.
     */
    public HashMap<String, String> posweightMap;

    /**
     *  时延控制
     *  配置形式： "delaytimeMap":{"ios":"4-6","android":"3-5","default":"5"}
     */
    public int getDelayTime(String pos) {
        if (delaytimeMap == null || delaytimeMap.isEmpty()) {
            if (LogUtils.isDebug()) {
                LogUtils.log("NGAds_AdDelay_getDelayTime_delaytimeMap is empty!!! DelayTime = 0");
            }
            return 0;
        }

        String delayTimeEx;
        if (delaytimeMap.containsKey(pos)) {
            delayTimeEx = delaytimeMap.get(pos);
        }else {
            delayTimeEx = delaytimeMap.get("default");
        }
        if (TextUtils.isEmpty(delayTimeEx)) {
            if (LogUtils.isDebug()) {
                LogUtils.log("NGAds_AdDelay_getDelayTime_delayTime String is empty!!! DelayTime = 0");
            }
            return 0;
        }else {
            if (LogUtils.isDebug()) {
                LogUtils.log("NGAds_AdDelay_getDelayTime_delayTime: " + delayTimeEx);
            }
        }

        // "4-6" splits into two parts and "5" into one; any other count returns 0. A value like
        // "-3" splits into an empty first part, fails to parse and returns 0.
        String[] delayTimes = delayTimeEx.split("-");
        if (delayTimes.length == 2) {
            int left, right, delaySeconds;
            try {
                left = Integer.parseInt(delayTimes[0]);
                right = Integer.parseInt(delayTimes[1]);
                // The remainder keeps the random part within 0..(right - left) when
                // RandomUtils.nextInt returns a non-negative value; for "4-6" that is 4 + (0..2),
                // so 4 to 6.
                delaySeconds = left + (RandomUtils.nextInt(right) % (right - left + 1));
            }catch (NumberFormatException e) {
                LogUtils.logException(e);
                return 0;
            }
            return delaySeconds;
        }else if (delayTimes.length == 1) {
            int delayTime;
            try {
                delayTime = Integer.valueOf(delayTimes[0]);
            }catch (NumberFormatException e) {
                LogUtils.logException(e);
                return 0;
            }
            return delayTime;
        }

        return 0;
    }

    /**
     * 广告是否需前置
     * 配置形式：{"posweightMap":{"ios":"1|1","android":"1|1","default":"1|1"}
     * 前|后，生成0 - (前+后-1)的随机数，如果随机结果落在前的区间，则前置
     */
    public boolean hasBefore(String pos) {
        //起始位置配置 高优先级
        if (AdConfigService.getInstance().startpos > 0) {
            // While the counter is above zero, each call uses up one count and returns the
            // service's isBefore, ignoring the weights; the counter is shared by all positions.
            AdConfigService.getInstance().startpos--;
            return AdConfigService.getInstance().isBefore;
        }

        if (posweightMap == null || posweightMap.isEmpty()) {
            if (LogUtils.isDebug()) {
                LogUtils.log("NGAds_AdDelay_hasBefore_posweightMap is empty!!! default before out");
            }
            return true;
        }

        String EBWeight;
        if (posweightMap.containsKey(pos)) {
            EBWeight = posweightMap.get(pos);
        }else {
            EBWeight = posweightMap.get("default");
        }

        if (TextUtils.isEmpty(EBWeight)) {
            if (LogUtils.isDebug()) {
                LogUtils.log("NGAds_AdDelay_hasBefore_weight String is empty!!! default before out");
            }
            return true;
        }else {
            if (LogUtils.isDebug()) {
                LogUtils.log("NGAds_AdDelay_hasBefore_weight: " + EBWeight);
            }
        }

        String[] weights = EBWeight.split("\\|");
        if (weights.length == 2) {
            int before, complementary;
            try {
                before = Integer.parseInt(weights[0]);
                complementary = Integer.parseInt(weights[1]);
            }catch (NumberFormatException e) {
                LogUtils.logException(e);
                return true;
            }
            Random random = new Random();
            // nextInt picks a value from 0 to sum - 1, and only values below before count as
            // before. For example, "1|3" gives 0..3 where only 0 wins, so the chance is 1 in 4.
            return random.nextInt(before + complementary) < before;
        }else {
            if (LogUtils.isDebug()) {
                LogUtils.log("NGAds_AdDelay_weight config is error!!! default before out" + EBWeight);
            }
            return true;
        }
    }
}
