/*
 * Base for interstitial ads, plus a static helper that sizes an interstitial layout. On tablets
 * the helper fits a 480x800 box into 90% of the screen, sizes the root to that box and caps the
 * media image width. On phones it only caps the image at the screen width. show records the page
 * on adData, which must already be set.
 */
package com.velrevel.zombie.clash.idle.strategy.nads.ad;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenratra.core.plugin.PluginHost;
import com.zenratra.utils.DeviceUtils;
import com.velrevel.zombie.clash.idle.strategy.R;
import com.velrevel.zombie.clash.idle.strategy.ads.common.AdSize;

public abstract class InterstitialAdAdapter extends AdAdapter {

    /**
     * 设置广告图片显示差异
     */
    public static void setImageWidth(ViewGroup viewGroup){
        View nativeAdMedia = viewGroup.findViewById(R.id.legionzombie_nativeAdMedia);
        if (DeviceUtils.isTablet(PluginHost.appContext)) {
            float width = AdSize.getWidthPixels() * 0.9f;
            float height = AdSize.getHeightPixels() * 0.9f;

            float standardScale = 0.6f;
            float standardWidth = 480;
            float standardHeight = 800;
            float standardMediaWidth;
            float userScale = width / height;

            // A screen wider than the 0.6 reference ratio is fitted by height. Example: a 90%
            // screen of 1800x1200 has ratio 1.5, which is above 0.6, so the box becomes
            // 1200/800*480 = 720 wide by 1200 high.
            if (standardScale < userScale) {
                standardWidth = height / 800 * standardWidth;
                standardHeight = height;
            } else {
                standardHeight = width / 480 * standardHeight;
                standardWidth = width;
            }

            // Compares the box with the 1024:500 media ratio. For the 720x1200 box, 0.6 is below
            // 2.048, so the media cap is the box width, 720.
            if (1024f / 500f < standardWidth / standardHeight) {
                standardMediaWidth = standardHeight / 500 * 1024;
            } else {
                standardMediaWidth = standardWidth / 1024 * 1024;
            }

            View rootLayout = viewGroup.findViewById(R.id.legionzombie_rootLayout);
            // Only a RelativeLayout root gets a centering rule. A FrameLayout root is sized
            // without gravity, and a root of any other type is left as it was.
            if(rootLayout instanceof RelativeLayout) {
                RelativeLayout.LayoutParams rootLayoutParams = new RelativeLayout.LayoutParams((int) standardWidth, (int) standardHeight);
                rootLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                rootLayout.setLayoutParams(rootLayoutParams);
            } else if(rootLayout instanceof FrameLayout){
                FrameLayout.LayoutParams rootLayoutParams = new FrameLayout.LayoutParams((int) standardWidth, (int) standardHeight);
                rootLayout.setLayoutParams(rootLayoutParams);
            }

            if (nativeAdMedia instanceof ImageView) {
                ImageView mediaImage = (ImageView) nativeAdMedia;
                mediaImage.setMaxWidth((int) standardMediaWidth);
            }
        } else {
            // The phone path changes only the image cap and leaves the root layout as it was.
            if (nativeAdMedia instanceof ImageView) {
                ImageView mediaImage = (ImageView) nativeAdMedia;
                mediaImage.setMaxWidth(AdSize.getWidthPixels());
            }
        }
    }

    public void show(String page){
        adData.page = page;
    }
}
