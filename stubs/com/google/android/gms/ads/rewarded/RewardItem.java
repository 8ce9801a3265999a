/*
 * Stand-in for Google Mobile Ads' RewardItem, handed to onUserEarnedReward; the code reads nothing
 * from it.
 */
package com.google.android.gms.ads.rewarded;

/**
 * This is empty here, while the SDK's version gives getType and getAmount.
 */
public interface RewardItem {
}
