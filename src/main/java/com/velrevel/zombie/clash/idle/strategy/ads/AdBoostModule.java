/*
 * Gives callers one shared instance whose methods pass straight through to the action helper, the
 * self-run offer check and the exit ad's hasShowExit flag, so they need no direct link to those
 * classes.
 */
package com.velrevel.zombie.clash.idle.strategy.ads;

import com.velrevel.zombie.clash.idle.strategy.adboost.ExitAd;
import com.velrevel.zombie.clash.idle.strategy.adboost.SelfAgent;
import com.velrevel.zombie.clash.idle.strategy.adboost.utils.ActionUtils;

public class AdBoostModule {
	
	private AdBoostModule() {
	}
	
	/**
	 * The holder class loads on the first getInstance call, so the instance is built then, and
	 * only once.
	 */
	private static class SingletonHolder {
		private static final AdBoostModule instance = new AdBoostModule();
	}

	public static AdBoostModule getInstance() {
		return SingletonHolder.instance;
	}
	
	/**
	 * 跳转到设置的商店或网站url
	 */
	public void gotoAction(String curTrigger) {
		ActionUtils.gotoAction(curTrigger);
	}
	
	/**
	 * 判断是否有自运营广告
	 */
	public boolean hasOffer() {
		return SelfAgent.hasOffer();
	}
	
	/**
	 * 判断退出时是否有广告弹出
	 */
	public boolean hasShowExit() {
		return ExitAd.getInstance().hasShowExit;
	}
}
