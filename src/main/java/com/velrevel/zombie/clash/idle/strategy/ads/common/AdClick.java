/*
 * Chooses ad behaviour for each placement name from three string maps that callers fill in. It
 * makes a weighted random action pick, chooses a click-timing mode for interstitial or native
 * triggers, and makes a weighted random choice to hide a fullscreen close button. Each lookup
 * falls back to the "default" key. A null map, an empty value or a wrong count of weights gives a
 * fixed fallback result.
 */
package com.velrevel.zombie.clash.idle.strategy.ads.common;

import android.text.TextUtils;

import java.util.Map;
import java.util.Random;

public class AdClick {
	private static AdClick instance = new AdClick();
	// 不同动作类型对应的随机比例
	public Map<String, String> actionMap;
	// 全屏广告关闭按钮的隐藏规则,根据不同的广告位配置, 格式为 隐藏权重|显示权重
	public Map<String, String> hideCloseMap;
	// 自运营广告点击的类型,分别对应广告位, 包括interstitial/native, 根据不同的广告位配置
	public Map<String, String> clickCtrlMap;

	// interstitial对应的点击方式
	private int interstitialClickCtrl(String name) {
		if (clickCtrlMap == null) {
			return 4;
		}
		// A name missing from the map uses the "default" entry. A value outside 0 to 5 gives 4,
		// and non-numeric text makes parseInt throw NumberFormatException.
		String str = clickCtrlMap.containsKey(name) ? clickCtrlMap.get(name)
				: clickCtrlMap.get("default");
		if (!TextUtils.isEmpty(str)) {
			int type = Integer.parseInt(str);
			if (type >= 0 && type <= 5) {
				return type;
			}
		}
		return 4;
	}

	// native对应的点击方式
	private int nativeClickCtrl(String name) {
		if (clickCtrlMap == null) {
			return 0;
		}
		String str = clickCtrlMap.containsKey(name) ? clickCtrlMap.get(name)
				: clickCtrlMap.get("default");
		if (!TextUtils.isEmpty(str)) {
			int type = Integer.parseInt(str);
			if (type >= 0 && type <= 5) {
				return type;
			}
		}
		return 0;
	}

	public static AdClick getInstance() {
		return instance;
	}

	/**
	 * return 1,全屏 2,桌面 3,退出
	 */
	public int actionByName(String name) {
		// default是最终的兜底
		if (actionMap == null) {
			return 1;
		}
		String action = actionMap.containsKey(name) ? actionMap.get(name)
				: actionMap.get("default");
		if (TextUtils.isEmpty(action)) {
			return 1;
		}

		String[] wts = action.split("\\|");
		if (wts.length != 3) {
			return 1;
		} else {
			int sum = 0;
			for (String wt : wts) {
				sum += Integer.parseInt(wt);
			}
			if (sum <= 0) {
				return 1;
			}

			// Example: weights "2|0|3" give a sum of 5. Draws 0 and 1 fall below 2 and return 1,
			// the zero weight is skipped, and draws 2 to 4 fall below 5 and return 3.
			int value = new Random().nextInt(sum);
			int curWeight = 0;
			for (int i = 0; i < wts.length; i++) {
				int weight = Integer.parseInt(wts[i]);
				if (weight > 0) {
					curWeight += weight;
					if (value < curWeight) {
						return i + 1;
					}
				}
			}

			return 1;
		}
	}

	/**
	 * 自运营广告点击控制 return 0,广告点击后的默认动作,有弹框的广告弹出前点击生效,其它广告点击后生效 return
	 * 1,在海报有弹框时立即生效,其它广告一样 return 2,弹框消失后立即生效,广告无弹框的直接生效 return
	 * 3,广告消失后才生效,部分广告有弹框时按2的规则,无弹框时按0的规则 return 4,谷歌的不弹框直接执行 return 5,谷歌的广告弹框消失后才执行
	 */
	public int clickCtrl(String name, String curTrigger) {
		if (AdType.TYPE_INTERSTITIAL.equals(curTrigger)) {
			return interstitialClickCtrl(name);
		} else if (AdType.TYPE_NATIVE.equals(curTrigger)) {
			return nativeClickCtrl(name);
		} else {
			// Any trigger other than interstitial or native gets mode 4.
			return 4;
		}
	}

	/**
	 * 按配置的 隐藏权重|显示权重 随机决定是否隐藏关闭按钮
	 */
	public boolean hasHideClose(String name) {
		if (hideCloseMap == null) {
			return false;
		}
		String hideStr = hideCloseMap.containsKey(name) ? hideCloseMap
				.get(name) : hideCloseMap.get("default");
		if (TextUtils.isEmpty(hideStr)) {
			return false;
		}

		String[] wts = hideStr.split("\\|");
		if (wts.length != 2) {
			return false;
		} else {
			int hideWeight = Integer.parseInt(wts[0]);
			int sum = hideWeight + Integer.parseInt(wts[1]);
			if (sum <= 0) {
				return false;
			}

			int value = new Random().nextInt(sum);
			// With "1|3" the sum is 4 and draws run from 0 to 3. Only a draw of 0 is below the
			// hide weight, so the button is hidden about one time in four.
			if (hideWeight > value) {
				return true;
			}
			return false;
		}
	}
}
