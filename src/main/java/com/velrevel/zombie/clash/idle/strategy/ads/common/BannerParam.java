/*
 * Sizes a banner box, its icon and its two text views from the shared banner_style setting and the
 * detected ad size, multiplying base sizes by AdSize.density. Callers must set paramIcon and both
 * text views before calling setParam, because it writes into them. The method replaces params with
 * a new object.
 */
package com.velrevel.zombie.clash.idle.strategy.ads.common;

import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrevel.zombie.clash.idle.strategy.nads.service.AdConfigService;

public class BannerParam {
	// 设置banner大小
	public RelativeLayout.LayoutParams params;
	// 设置广告图标大小
	public ViewGroup.LayoutParams paramIcon;
	public TextView adTitleTextView;
	public TextView adDescTextView;
	
	public static void setParam(BannerParam param) {
		// Style 0 always gives a fixed 320 by 50 box. At density 2.0 that is 640 by 100 pixels
		// with an 84-pixel icon.
		if (AdConfigService.banner_style == 0) { // 0表示只使用小图,不管用户填写的尺寸
			param.params = new RelativeLayout.LayoutParams(
					(int) (320 * AdSize.density), (int) (50 * AdSize.density));
			param.paramIcon.height = (int) (42 * AdSize.density);
			param.paramIcon.width = (int) (42 * AdSize.density);
			// With one argument, setTextSize takes scaled-pixel units, so the text sizes are not
			// multiplied by density.
			param.adTitleTextView.setTextSize(12);
			param.adDescTextView.setTextSize(10);
		} else {
			// Other styles fill the parent width and set the height by ad size: 90 for 728, 60 for
			// 468 and 50 otherwise. Each icon is 8 smaller than its height.
			switch (AdSize.adSize) {
			case ADSIZE_UNIT_728:
				param.params = new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, (int) (90 * AdSize.density));
				param.paramIcon.height = (int) (82 * AdSize.density);
				param.paramIcon.width = (int) (82 * AdSize.density);
				param.adTitleTextView.setTextSize(16);
				param.adDescTextView.setTextSize(14);
				break;

			case ADSIZE_UNIT_468:
				param.params = new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, (int) (60 * AdSize.density));
				param.paramIcon.height = (int) (52 * AdSize.density);
				param.paramIcon.width = (int) (52 * AdSize.density);
				param.adTitleTextView.setTextSize(14);
				param.adDescTextView.setTextSize(12);
				break;

			default:
				param.params = new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, (int) (50 * AdSize.density));
				param.paramIcon.height = (int) (42 * AdSize.density);
				param.paramIcon.width = (int) (42 * AdSize.density);
				param.adTitleTextView.setTextSize(12);
				param.adDescTextView.setTextSize(10);
				break;
			}
		}
	}
}
