/*
 * Sends an analytics token when a shown or clicked ad is among the first configured ids for its
 * network and type. The rule string is read from the "ad_event_collect" preference on every call.
 * Each matching entry is checked against AdConfigService.allAdDatas.
 */
package com.velrevel.zombie.clash.idle.strategy.nads.util;

import sdk.core.analytics.event.AdEventTracker;

import com.zenratra.core.plugin.PluginHost;
import com.zenratra.utils.LogUtils;
import com.velrevel.zombie.clash.idle.strategy.ads.model.AdBase;
import com.velrevel.zombie.clash.idle.strategy.nads.model.AdsData;
import com.velrevel.zombie.clash.idle.strategy.nads.service.AdConfigService;

import java.util.ArrayList;

public class AdEvent {

    /**
     * These public statics are overwritten by each four-field entry parsed, so afterwards they
     * hold the values of the last such entry.
     */
    public static String adNet = "";
    public static String adType = "";
    public static String idSize = "";
    private static String eventSpec = "";

    private static void collectEvent(AdBase adBase, String adEvent) {
        try {
            if (!"show".equals(adEvent) && !"click".equals(adEvent)) {
                return;
            }

            int adTypeHash = adBase.type.hashCode();

            ArrayList<String> adIds = new ArrayList<>();

            // config format: "adNet,adType,idSize,event:token;..."
            String adj = PluginHost.preferences.getString("ad_event_collect");
            if (adj == null)  {
                if (LogUtils.isDebug())
                    LogUtils.log("adjust ad_event_collect is null !! ->return");
                return;
            }
            String[] arrays = adj.split("\\;");
            for (String ad_event : arrays) {
                String[] array = ad_event.split("\\,");

                if (array.length == 4) {
                    adNet = array[0];
                    adType = array[1];
                    idSize = array[2];
                    eventSpec = array[3];

                    // A non-numeric idSize throws NumberFormatException, which the catch below
                    // handles, so all remaining entries are skipped for this call.
                    int size = Integer.parseInt(idSize);
                    String[] eventArray = eventSpec.split("\\:");

                    if (eventArray.length == 2) {
                        String adEvents = eventArray[0];
                        String token = eventArray[1];

                        if (adNet.equals(adBase.name) && adType.equals(adBase.type) && adEvents.equals(adEvent)) {
                            adIds.clear();
                            // Takes the first size ids, in list order, whose name and type match.
                            // For example, idSize 2 over ids A, B and C of that network keeps A
                            // and B, so an event on C tracks nothing. If the lookup yields null,
                            // the for-each throws and the catch ends the call.
                            for (AdsData data: AdConfigService.getInstance().allAdDatas.get(adTypeHash)) {
                                 if (adNet.equals(data.name) && adType.equals(data.type) && size > 0) {
                                    adIds.add(data.adId);
                                    size--;
                                 }
                            }

                            // The loop does not stop at the first hit, so a duplicated id tracks
                            // the token once for each copy.
                            for (int i=0;i<adIds.size(); i++) {
                                if (adIds.get(i).equals(adBase.adId)) {
                                    LogUtils.log("adNet:" + adBase.name + " /adType: " + adBase.type + " /idSize: " + idSize + " /adEvents: " + adEvents + " /token:" + token + " /adId: " + adBase.adId);
                                    AdEventTracker.trackEvent(token);
                                 }
                            }
                        }
                    }
                }


            }


        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    public static void event(AdBase ad, String adEvent) {
        collectEvent(ad, adEvent);
    }

}
