/*
 * Common type for ad adapters, whose onDestroy releases what each adapter holds.
 */
package com.velrevel.zombie.clash.idle.strategy.adboost.adapter;

public interface AdAdapter {
    void onDestroy();
}
