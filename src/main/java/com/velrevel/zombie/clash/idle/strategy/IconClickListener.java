/*
 * Icon click callback; showIcon forwards each onIconClick to Unity as JSON.
 */
package com.velrevel.zombie.clash.idle.strategy;

public interface IconClickListener extends com.velrevel.zombie.clash.idle.strategy.adboost.listener.IconClickListener {

    void onIconClick();
}
