/*
 * Base for native ads shown in a RelativeLayout container whose unscaled size is a design size
 * shared by every native adapter. loadAd(AdBase) runs the base load, computes the design size from
 * the screen density once, and creates the container on first use. show binds the content, scales
 * the container to fit the requested area and translates it into place; for two screenDirection
 * values it also rotates it. loadAd must run before show, because show reads the layout params of
 * adLayout.
 */
package com.velrevel.zombie.clash.idle.strategy.nads.ad;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.zenratra.core.plugin.PluginHost;
import com.zenratra.utils.ViewHelper;
import com.velrevel.zombie.clash.idle.strategy.ads.common.AdSize;
import com.velrevel.zombie.clash.idle.strategy.ads.common.Constant;
import com.velrevel.zombie.clash.idle.strategy.ads.model.AdBase;

public abstract class NativeAdAdapter extends AdAdapter {
    public RelativeLayout adLayout;
    // 原生广告适配的“设计”广告宽高，默认为320x250 dp
    protected static int designWidth = 0;// 设计宽
    protected static int designHeight = 0;// 设计高

    public View getNativeView(){
        return adLayout;
    }

    public abstract void bindView(String page);

    @Override
    public void loadAd(AdBase adData) {
        super.loadAd(adData);

        // The fields are static, so the first native load on any adapter fixes the size for all of
        // them; 0 means not yet computed. Example: density 2.0 gives 640x500 px.
        if(designWidth == 0 && designHeight == 0){
            WindowManager windowManager = (WindowManager) PluginHost.appContext.getSystemService(Context.WINDOW_SERVICE);
            if(windowManager==null){
                return;
            }
            Display display = windowManager.getDefaultDisplay();
            DisplayMetrics dm = new DisplayMetrics();
            // getRealMetrics needs API 17, and older devices fall back to getMetrics. Only density
            // is read from the result.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
                display.getRealMetrics(dm);
            }
            else{
                display.getMetrics(dm);
            }

            NativeAdAdapter.designWidth = (int)(320 * dm.density);
            NativeAdAdapter.designHeight = (int)(250 * dm.density);
        }

        // The container is created once per adapter and is kept across later loads.
        if (adLayout == null) {
            adLayout = new RelativeLayout(PluginHost.appContext);

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(NativeAdAdapter.designWidth, NativeAdAdapter.designHeight);
            adLayout.setLayoutParams(layoutParams);

            adLayout.setBackgroundColor(Constant.nativeBackgroundColor);
        }
    }

    public void show(int width, int height, int x, int y, String page) {
        bindView(page);

        float scale;

        int contentWidth;
        int contentHeight;

        // A width or height of -1 means the full screen side. When screenDirection is not 0 the
        // screen sides are swapped, so a width of -1 takes the pixel height.
        if(Constant.screenDirection == 0){
            contentWidth = width==-1?AdSize.getWidthPixels() : width;
            contentHeight = height==-1?AdSize.getHeightPixels() : height;
        } else{
            contentWidth = width==-1?AdSize.getHeightPixels() : width;
            contentHeight = height==-1?AdSize.getWidthPixels() : height;
        }

        ViewGroup.LayoutParams layoutParams = adLayout.getLayoutParams();
        // The layout is reset to the design size on every show; the scale, not the layout size,
        // fits it to the content area.
        layoutParams.width = NativeAdAdapter.designWidth;
        layoutParams.height = NativeAdAdapter.designHeight;

        // 按内容宽高等比缩放设计宽高
        float contentWidthF = contentWidth * 1.0f;
        float contentHeightF = contentHeight * 1.0f;
        // Fits the design inside the area: when the area is relatively wider than the design,
        // height limits the scale, otherwise width does. Example: design 640x500 (ratio 1.28) in a
        // 1080x1920 area (ratio 0.5625); width limits, so the scale is 1080/640 = 1.6875 and the
        // scaled size is 1080x843.75.
        if(NativeAdAdapter.designWidth * 1.0f / (NativeAdAdapter.designHeight * 1.0f) < contentWidthF / contentHeightF){
            scale = contentHeightF / NativeAdAdapter.designHeight;
        }
        else {
            scale = contentWidthF / NativeAdAdapter.designWidth;
        }

        ViewHelper.setScaleX(adLayout, scale);
        ViewHelper.setScaleY(adLayout, scale);

        float scaledWidth = NativeAdAdapter.designWidth * scale;
        float scaledHeight = NativeAdAdapter.designHeight * scale;
        // 缩放后内容在区域内居中的偏移
        float marginLeft = ((float) contentWidth - scaledWidth) / 2f;
        float marginTop = ((float) contentHeight - scaledHeight) / 2f;
        // 缩放以中心为原点，转换到左上角原点的偏移
        float scaleOffsetX = (scaledWidth - NativeAdAdapter.designWidth) / 2f;
        float scaleOffsetY = (scaledHeight - NativeAdAdapter.designHeight) / 2f;

        // Continuing the example: marginLeft is 0, marginTop is 538.125, scaleOffsetX is 220 and
        // scaleOffsetY is 171.875. A screenDirection other than 0, 3 or 5 matches no case, so the
        // container keeps its earlier translation and rotation while still taking the new scale.
        switch (Constant.screenDirection) {
            case 0:{
                int posx = x == -1 ? (AdSize.getWidthPixels() - contentWidth) / 2 : x;
                int posy = y == -1 ? (AdSize.getHeightPixels() - contentHeight) / 2 : y;
                ViewHelper.setTranslationX(adLayout, posx + marginLeft + scaleOffsetX);
                // The Y translation is applied as a negative value.
                ViewHelper.setTranslationY(adLayout, -(posy + marginTop + scaleOffsetY));
                break;
            }
            case 3:{
                // Rotation turns the container about its center, so a non-square design moves its
                // edges by half the difference between its sides. For 640x500 that is 70,
                // subtracted from X and added inside the negated Y.
                float correctWidth = (NativeAdAdapter.designWidth - NativeAdAdapter.designHeight)/2f;

                int posy;
                if (x == -1) {
                    posy = (AdSize.getHeightPixels() - contentWidth) / 2; // 自动水平居中
                } else {
                    posy = AdSize.getHeightPixels() - contentWidth - x;// 此时x为距离右侧偏移
                }

                int posx;
                if (y == -1) {
                    posx = (AdSize.getWidthPixels() - contentHeight) / 2; // 自动水平居中
                } else {
                    // In the 90-degree case y is used as given for the horizontal position.
                    posx = y;
                }

                ViewHelper.setTranslationX(adLayout, posx + marginTop + scaleOffsetY - correctWidth);
                ViewHelper.setTranslationY(adLayout, -(posy + marginLeft + scaleOffsetX + correctWidth));
                ViewHelper.setRotation(adLayout, 90);
                break;
            }
            case 5:{
                float correctWidth = (NativeAdAdapter.designWidth - NativeAdAdapter.designHeight)/2f;

                int posy;
                if (x == -1) {
                    posy = (AdSize.getHeightPixels() - contentWidth) / 2;
                } else {
                    posy = x;
                }

                int posx;
                if (y == -1) {
                    posx = (AdSize.getWidthPixels() - contentHeight) / 2;
                } else {
                    // This mirrors the 90-degree case: here y counts from the far edge while x is
                    // used as given.
                    posx = AdSize.getWidthPixels() - contentHeight - y;
                }

                // Rotated -90 degrees, so the axes swap as in the 90-degree case.
                ViewHelper.setTranslationX(adLayout, posx + marginTop + scaleOffsetY - correctWidth);
                ViewHelper.setTranslationY(adLayout, -(posy + marginLeft + scaleOffsetX + correctWidth));
                ViewHelper.setRotation(adLayout, -90);
                break;
            }
        }
    }
}
