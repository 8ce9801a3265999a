/*
 * A reward callback carrying the coin count and the app context to act with.
 */
package com.zenratra.core.plugin;

import android.content.Context;

/**
 * Receives a reward of num coins, with the app context.
 */
public interface RewardListener {
    void onReward(Context context, int num);
}
