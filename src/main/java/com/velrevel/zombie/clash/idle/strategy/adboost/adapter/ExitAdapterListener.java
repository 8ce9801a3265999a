/*
 * Adds the two choices of the exit prompt, exit and no, to the ad callbacks; subclasses must
 * handle both.
 */
package com.velrevel.zombie.clash.idle.strategy.adboost.adapter;

public abstract class ExitAdapterListener extends AdAdapterListener {
    public abstract void onExitClicked(AdAdapter adapter);

    public abstract void onNoClicked(AdAdapter adapter);
}
