/*
 * Static entry points for the task page, each casting the PageHost to DetailModelView and
 * forwarding; a host of any other type fails with ClassCastException.
 */
package com.velrevel.zombie.clash.idle.strategy.adboost.module;

import com.zenratra.utils.b.PageHost;
import com.velrevel.zombie.clash.idle.strategy.adboost.modelview.DetailModelView;

import org.json.JSONObject;

/**
 * What the task page (taskdetail.htm) opened on its own calls as OfferBridge; each call goes to
 * the page's DetailModelView. It has no gotoOffer: the page then has no offer wall to go back to.
 */
public class DetailModule {

    public static JSONObject getTaskDetailData(PageHost host) {
        // Returns the view's JSON to the page as it is.
        return ((DetailModelView) host).getTaskDetailData();
    }

    public static void gotoFollow(PageHost host) {
        ((DetailModelView) host).gotoFollow();
    }

    public static void finish(PageHost host) {
        ((DetailModelView) host).finish();
    }
}
