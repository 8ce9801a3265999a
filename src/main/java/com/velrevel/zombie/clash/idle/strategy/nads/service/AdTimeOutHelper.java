/*
 * Judges whether a loaded ad is still usable, by its age in seconds against
 * AdConfigService.ad_timeout and by the adapter's readiness. It also judges whether a first-load
 * time has passed that same timeout.
 */
package com.velrevel.zombie.clash.idle.strategy.nads.service;

import com.zenratra.utils.LogUtils;
import com.velrevel.zombie.clash.idle.strategy.ads.model.AdBase;
import com.velrevel.zombie.clash.idle.strategy.nads.ad.AdAdapter;

/**
 * Ad超时判断Helper
 *
 */
public class AdTimeOutHelper {

    public static AdTimeOutHelper getInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static final AdTimeOutHelper instance = new AdTimeOutHelper();
    }

    private AdTimeOutHelper() {
    }

    public boolean isAdEffective(AdBase ad, AdAdapter adapter, String tag) {
        if (adapter == null || ad == null) {
            if (LogUtils.isDebug())
                LogUtils.log("NGAds_AdTimeOutHelper_isAdEffective " + tag
                    + " Ad is invalid because object is null");
            return false;
        }

        long time = 0;
        // An unset load time counts as age 0, so such an ad never times out and only its readiness
        // decides.
        if (ad.adLoadedTime == 0) {
            time = 0;
        } else {
            time = (System.currentTimeMillis() - ad.adLoadedTime) / 1000;
        }

        // these networks never time out
        if ("ironsrc".equals(ad.name)) {
            time = 0;
        }
        if ("chartboost".equals(ad.name)) {
            time = 0;
        }
        if ("unityads".equals(ad.name)) {
            time = 0;
        }

        int timeOut = AdConfigService.ad_timeout;
        //展示广告时呼叫适配器判断广告是否准备好
        boolean isReady = adapter.isReady(ad.adId);

        // Readiness is asked before this check, so the adapter is queried even for timed-out ads.
        // Adapters named "fineadboost" skip the age test. With ad_timeout 3600, an ad loaded 3600
        // s ago already fails here, because the test is >=.
        if (!"fineadboost".equals(adapter.getName()) && time >= timeOut) {
            if (LogUtils.isDebug())
                LogUtils.logEvent("NGAds_AdTimeOutHelper", "isAdEffective",
                    adapter.getName() + "_" + ad.adId, tag,
                    null, " is invalid because ad is timeout! intervals = " + time + " and ad_timeout = " + timeOut);
            return false;
        }

        if (!"fineadboost".equals(adapter.getName())) {
            if (LogUtils.isDebug())
                LogUtils.logEvent("NGAds_AdTimeOutHelper", "isAdEffective",
                    adapter.getName() + "_" + ad.adId, tag,
                    null, " intervals = " + time + " and ad_timeout = " + timeOut + " isReady: " + isReady);
        }

        return isReady;
    }

    public boolean isAdLoadedTimeOut(String tag, long checkFirstAdLoadedTime) {
        int adTimeOut =  AdConfigService.ad_timeout;

        // Zero or negative means no load time was recorded, which is never treated as a timeout.
        if (checkFirstAdLoadedTime <= 0) {
            if (LogUtils.isDebug())
                LogUtils.log("NGAds_AdTimeOutHelper_[isAdLoadedTimeOut]: " + tag + "_adLoadedTime<= 0" + "_return: false");
            return false;
        }

        // Integer division truncates, so 3600.9 s counts as 3600. Unlike isAdEffective, an age
        // exactly equal to the timeout does not count as timed out here.
        long intervals = (System.currentTimeMillis() - checkFirstAdLoadedTime) / 1000;
        if (LogUtils.isDebug())
            LogUtils.log("NGAds_AdTimeOutHelper_[isAdLoadedTimeOut]: "
                    + tag + "_adTimeOutConfig: " + adTimeOut
                    + "_intervals: " + intervals
                    + "_return:" + (intervals > adTimeOut));

        if (intervals <= adTimeOut) {
            return false;
        }

        return true;
    }
}
