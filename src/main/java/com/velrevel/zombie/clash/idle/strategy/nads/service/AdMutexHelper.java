/*
 * Decides whether a banner or native ad may appear while another ad type is on screen. It reads
 * AdManager.onShowMap, keyed by type hashes, to see what is showing, and
 * AdConfigService.adMutexConditionList to find allowed exceptions. checkAdMutex picks the type
 * pair and unMutex looks for a matching condition whose expression evaluates true.
 */
package com.velrevel.zombie.clash.idle.strategy.nads.service;

import sdk.core.condition.expression.ExpressionEvaluator;

import com.velrevel.zombie.clash.idle.strategy.ads.common.AdType;
import com.velrevel.zombie.clash.idle.strategy.nads.AdManager;
import com.velrevel.zombie.clash.idle.strategy.nads.model.AdCondition;

public class AdMutexHelper {

    public static AdMutexHelper getInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static final AdMutexHelper instance = new AdMutexHelper();
    }

    private AdMutexHelper() {

    }

    /**
     * Each pair reads "requested type:type on screen". unMutex splits on the colon, so each pair
     * must hold exactly one colon.
     */
    public static final String BANNER_INTERSTITIAL = "banner:interstitial";
    public static final String BANNER_NATIVE = "banner:native";
    public static final String NATIVE_INTERSTITIAL = "native:interstitial";

    public boolean checkAdMutex(String adType, String adNet) {
        if (AdManager.getInstance().onShowMap == null || AdManager.getInstance().onShowMap.size() == 0) {
            return true;
        }

        // Interstitial is checked before native, so with both on screen only the
        // banner:interstitial rules are consulted.
        if ("banner".equals(adType)) {
            if (AdManager.getInstance().onShowMap.indexOfKey(AdType.TYPE_INTERSTITIAL_HASH) > -1) {
                return unMutex(BANNER_INTERSTITIAL, adType, adNet);
            }

            if (AdManager.getInstance().onShowMap.indexOfKey(AdType.TYPE_NATIVE_HASH) > -1) {
                return unMutex(BANNER_NATIVE, adType, adNet);
            }
        }

        if ("native".equals(adType)) {
            if (AdManager.getInstance().onShowMap.indexOfKey(AdType.TYPE_INTERSTITIAL_HASH) > -1) {
                return unMutex(NATIVE_INTERSTITIAL, adType, adNet);
            }
        }

        return true;
    }

    /**
     * Returns true only if a condition matches the pair in either order and its expression passes
     * for this adType and adNet. With no conditions the pair stays exclusive and the ad is
     * refused.
     */
    public boolean unMutex(String expression, String adType, String adNet) {

        if (AdConfigService.getInstance().adMutexConditionList == null || AdConfigService.getInstance().adMutexConditionList.size() == 0) {
            return false;
        }

        int size = AdConfigService.getInstance().adMutexConditionList.size();
        for (int i = 0; i < size; i++) {
            AdCondition condition = AdConfigService.getInstance().adMutexConditionList.get(i);
            String[] onShow = expression.split(":");

            // the mutex pair matches in either order, e.g. "banner:native" or "native:banner"
            if (expression.equals(condition.value) || (onShow[1] + ":" + onShow[0]).equals(condition.value)) {
                if (ExpressionEvaluator.evaluate(condition.expression, adType, adNet, null)) {
                    return true;
                }
            }
        }

        return false;
    }

}
