/*
 * Base for ads supplied as a view; show does nothing unless a subclass overrides it.
 */
package com.velrevel.zombie.clash.idle.strategy.nads.ad;

import android.view.View;

public abstract class BannerAdAdapter extends AdAdapter {
    abstract public View getBannerView();

    public void show(){
        // 此方法不作为抽象使用
    }
}
