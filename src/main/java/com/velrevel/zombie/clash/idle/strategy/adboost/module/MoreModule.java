/*
 * Static bridge methods that cast the PageHost to MoreModelView and forward each call; the host
 * must be that view or the cast throws.
 */
package com.velrevel.zombie.clash.idle.strategy.adboost.module;

import com.zenratra.utils.b.PageHost;
import com.velrevel.zombie.clash.idle.strategy.adboost.modelview.MoreModelView;

import org.json.JSONObject;

/**
 * What the more-games page (morewall.htm) calls as MoreBridge; each call goes to the page's
 * MoreModelView.
 */
public class MoreModule {

    public static JSONObject getMoreDatas(PageHost host) {
        return ((MoreModelView) host).getMoreDatas();
    }

    public static void gotoMarketByMore(PageHost host, int index) {
        ((MoreModelView) host).gotoMarketByMore(index);
    }

    public static void finish(PageHost host) {
        ((MoreModelView) host).finish();
    }
}
