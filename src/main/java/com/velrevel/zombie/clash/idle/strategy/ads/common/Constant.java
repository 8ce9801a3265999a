/*
 * Holds mutable static settings shared across the ad code. Defaults are set at class load and
 * changed by direct assignment.
 */
package com.velrevel.zombie.clash.idle.strategy.ads.common;

public final class Constant {
    /**
     * admobMaxRating, admobTestId and fbTestId stay null until something assigns them.
     */
    public static String admobMaxRating;
    public static boolean childDirected = false;
    public static boolean fullscreenCtrl = false;
    public static int screenDirection = 0; // 0-单页竖版 4-单页横板
    public static boolean homeShowInterstitial = true;
    public static boolean checkVersionEnable = true;
    public static String admobTestId;
    public static String fbTestId;
    public static String mobvistaRewardID = "";
    public static boolean noActivity = false; // 没有继承Activity
    public static int nativeBackgroundColor = 0; // 信息流背景色
    public static boolean transparentNavBar=false; //全屏透明导航栏和底部黑色bar
}
