package com.velrevel.zombie.clash.idle.strategy.adboost.module;

import com.zenratra.utils.b.h;
import com.velrevel.zombie.clash.idle.strategy.adboost.modelview.OfferModelView;

import org.json.JSONObject;

/**
 * What the offer wall's pages (offerwall.htm and its taskdetail.htm) call as OfferBridge; each
 * call goes to the page's OfferModelView.
 */
public class OfferModule {

    public static JSONObject getOfferDatas(h host) {
        return ((OfferModelView) host).getOfferDatas();
    }

    public static JSONObject getTaskDetailData(h host) {
        return ((OfferModelView) host).getTaskDetailData();
    }

    public static void gotoTaskDetial(h host, int index) {
        ((OfferModelView) host).gotoTaskDetial(index);
    }

    public static void gotoOffer(h host) {
        ((OfferModelView) host).gotoOffer();
    }

    public static void gotoFollow(h host) {
        ((OfferModelView) host).gotoFollow();
    }

    public static void gotoMarketByOffer(h host, int index) {
        ((OfferModelView) host).gotoMarketByOffer(index);
    }

    public static void finish(h host) {
        ((OfferModelView) host).finish();
    }
}
