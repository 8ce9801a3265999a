/*
 * Single-method callback for a tap on the icon ad.
 */
package com.velrevel.zombie.clash.idle.strategy.adboost.listener;

/**
 * Told when the icon ad is tapped.
 */
public interface IconClickListener {
    void onIconClick();
}
