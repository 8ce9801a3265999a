/*
 * Base for offer-wall ads; show records the page on the already-set adData.
 */
package com.velrevel.zombie.clash.idle.strategy.nads.ad;

public abstract class OfferWallAdapter extends AdAdapter {
    public void show(String page){
        adData.page = page;
    }
}
