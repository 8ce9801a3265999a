/*
 * Tells whether an ad may be loaded by checking it against AdConfigService.adLoadValueList.
 */
package com.velrevel.zombie.clash.idle.strategy.nads.service;

public class AdLoadHelper {

    public static AdLoadHelper getInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static final AdLoadHelper instance = new AdLoadHelper();
    }

    private AdLoadHelper() {
    }

    /**
     * Returns false when the list names the exact adType_adNet pair, the type alone or the network
     * alone; a null or empty list allows every load. Example: an entry "banner" blocks every
     * banner load, whatever its network.
     */
    public boolean checkLoad(String placement, String adType, String adNet) {
        if (AdConfigService.getInstance().adLoadValueList == null) {
            return true;
        }

        if (AdConfigService.getInstance().adLoadValueList.isEmpty()) {
            return true;
        }

        String value = adType + "_" + adNet;
        if (AdConfigService.getInstance().adLoadValueList.contains(value)) {
            return false;
        }

        if (AdConfigService.getInstance().adLoadValueList.contains(adType)) {
            return false;
        }

        if (AdConfigService.getInstance().adLoadValueList.contains(adNet)) {
            return false;
        }

        return true;
    }
}
