/*
 * Tells whether an ad network may be initialized. checkInit returns true unless
 * AdConfigService.adInitValueList is non-empty and contains adNet, so a null or empty list blocks
 * nothing.
 */
package com.velrevel.zombie.clash.idle.strategy.nads.service;

public class AdInitHelper {

    public static AdInitHelper getInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static final AdInitHelper instance = new AdInitHelper();
    }

    private AdInitHelper() {
    }

    public boolean checkInit(String adType, String adNet) {
        if (AdConfigService.getInstance().adInitValueList == null) {
            return true;
        }

        if (AdConfigService.getInstance().adInitValueList.isEmpty()) {
            return true;
        }

        if (!AdConfigService.getInstance().adInitValueList.contains(adNet)) {
            return true;
        }

        return false;
    }
}
