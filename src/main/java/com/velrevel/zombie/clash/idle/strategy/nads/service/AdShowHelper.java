/*
 * Tells whether a specific ad id may show at a placement. checkShow asks AdConfigService for the
 * show-condition values matching placement and adNet and returns false only when that list
 * contains adId; a null or empty list allows the show.
 */
package com.velrevel.zombie.clash.idle.strategy.nads.service;

import java.util.ArrayList;

/**
 * Ad是否展示Helper
 *
 */
public class AdShowHelper {

    public static AdShowHelper getInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static final AdShowHelper instance = new AdShowHelper();
    }

    private AdShowHelper() {
    }


    public boolean checkShow(String placement, String adNet, String adId) {
        ArrayList<String> conditions = AdConfigService.getInstance().getAdConditionValues(AdConfigService.getInstance().adShowConditionList, placement, adNet);
        if (conditions == null) {
            return true;
        }

        if (conditions.isEmpty()) {
            return true;
        }

        if (!conditions.contains(adId)) {
            return true;
        }

        return false;
    }
}
