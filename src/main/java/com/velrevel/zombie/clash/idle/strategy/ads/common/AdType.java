/*
 * Holds string keys for ad kinds (TYPE_) and for game screens or moments where ads may show
 * (PAGE_). Other code compares these keys with equals, as clickCtrl does for the interstitial and
 * native triggers.
 */
package com.velrevel.zombie.clash.idle.strategy.ads.common;

public class AdType {
	public static final String TYPE_DEFAULT = "default";//默认
	public static final String TYPE_SPLASH = "splash";//开屏
	public static final String TYPE_BANNER = "banner";//banner
	public static final String TYPE_INTERSTITIAL = "interstitial";//插页         
	public static final String TYPE_OFFERWALL = "offerwall";        //积分墙
	public static final String TYPE_OFFER = "offer";        //自运营
	public static final String TYPE_VIDEO = "video";        //视频
	public static final String TYPE_NATIVE = "native";      //信息流
	public static final String TYPE_AUTODOWN = "autodown";	//弹窗推荐
	public static final String TYPE_MORE = "more";		//更多游戏
	/**
	 * TYPE_GIFT and PAGE_GIFT have the same text "gift", so the string alone cannot tell them
	 * apart.
	 */
	public static final String TYPE_GIFT = "gift";		//签到礼包
	public static final String TYPE_TASK = "task";		//做任务
	public static final String TYPE_SELFNATIVE = "selfnative";		//自运营信息流
	public static final String TYPE_PUSH = "push";			//交叉推广
	public static final String TYPE_ICON = "icon";			//ICON导流广告

	public static final String PAGE_LOADING = "loading";//加载
	public static final String PAGE_PAUSE = "pause";//暂停
	public static final String PAGE_EXIT = "exit";  //退出
	/**
	 * The text is "failed", not "fail".
	 */
	public static final String PAGE_FAIL = "failed"; //失败
	public static final String PAGE_SUCCESS = "success"; //成功
	public static final String PAGE_PASS = "pass"; //过关
	public static final String PAGE_MAIN="main";	//主页
	public static final String PAGE_APPOUT="appout";	//应用市场跳出
	public static final String PAGE_OTHER="other"; //其他
	public static final String PAGE_HOME="home"; //桌面
	public static final String PAGE_SWITCHIN="switchin"; //后台切回
	public static final String PAGE_GIFT="gift";	//签到礼包
	
	
	/**
	 * These hashes are computed once at class load with String.hashCode, whose result the language
	 * fixes for given text. They can be compared with a string's hashCode, but equal hashes do not
	 * prove equal strings.
	 */
	public static final int TYPE_SPLASH_HASH=TYPE_SPLASH.hashCode();
	public static final int TYPE_BANNER_HASH=TYPE_BANNER.hashCode();
	public static final int TYPE_INTERSTITIAL_HASH=TYPE_INTERSTITIAL.hashCode();
	public static final int TYPE_OFFERWALL_HASH=TYPE_OFFERWALL.hashCode();  
	public static final int TYPE_VIDEO_HASH=TYPE_VIDEO.hashCode(); 
	public static final int TYPE_NATIVE_HASH=TYPE_NATIVE.hashCode(); 
	public static final int TYPE_GIFT_HASH=TYPE_GIFT.hashCode(); 
	
}
