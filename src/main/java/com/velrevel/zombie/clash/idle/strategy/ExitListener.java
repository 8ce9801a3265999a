/*
 * Abstract exit-prompt listener; onDiyBackPressed implements onExit and onNo.
 */
package com.velrevel.zombie.clash.idle.strategy;

public abstract class ExitListener extends com.velrevel.zombie.clash.idle.strategy.adboost.listener.ExitListener {

    public abstract void onExit();

    public abstract void onNo();
}
