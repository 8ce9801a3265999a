/*
 * Stand-in for the Pangle SDK's TTAdConstant: the scenes a rewarded video is shown in.
 */
package com.bytedance.sdk.openadsdk;

public class TTAdConstant {

    public enum RitScenes {
        GAME_GIFT_BONUS
    }
}
