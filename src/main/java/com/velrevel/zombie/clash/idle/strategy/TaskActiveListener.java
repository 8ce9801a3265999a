/*
 * Reward listener that adds onReward, taking a Context and an int value.
 */
package com.velrevel.zombie.clash.idle.strategy;

import android.content.Context;

import com.zenratra.core.plugin.RewardListener;

public interface TaskActiveListener extends RewardListener {

    void onReward(Context context, int num);
}
