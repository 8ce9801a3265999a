/*
 * Static bridge methods for the offer wall pages; each casts the PageHost to OfferModelView and
 * forwards, so both pages must be hosted by that view or the cast throws.
 */
package com.velrevel.zombie.clash.idle.strategy.adboost.module;

import com.zenratra.utils.b.PageHost;
import com.velrevel.zombie.clash.idle.strategy.adboost.modelview.OfferModelView;

import org.json.JSONObject;

/**
 * What the offer wall's pages (offerwall.htm and its taskdetail.htm) call as OfferBridge; each
 * call goes to the page's OfferModelView.
 */
public class OfferModule {

    public static JSONObject getOfferDatas(PageHost host) {
        return ((OfferModelView) host).getOfferDatas();
    }

    public static JSONObject getTaskDetailData(PageHost host) {
        return ((OfferModelView) host).getTaskDetailData();
    }

    public static void gotoTaskDetial(PageHost host, int index) {
        ((OfferModelView) host).gotoTaskDetial(index);
    }

    /**
     * Returns from the task page to the wall; DetailModule has no counterpart.
     */
    public static void gotoOffer(PageHost host) {
        ((OfferModelView) host).gotoOffer();
    }

    public static void gotoFollow(PageHost host) {
        ((OfferModelView) host).gotoFollow();
    }

    public static void gotoMarketByOffer(PageHost host, int index) {
        ((OfferModelView) host).gotoMarketByOffer(index);
    }

    public static void finish(PageHost host) {
        ((OfferModelView) host).finish();
    }
}
