/*
 * Stand-in for the Pangle SDK's TTRewardVideoAd: a loaded rewarded video.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

public interface TTRewardVideoAd {

    interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName);

        void onSkippedVideo();
    }

    void showRewardVideoAd(Activity activity, TTAdConstant.RitScenes scenes, String customScene);

    void setRewardAdInteractionListener(RewardAdInteractionListener listener);
}
