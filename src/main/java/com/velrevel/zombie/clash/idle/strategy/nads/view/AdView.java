/*
 * A FrameLayout that holds one banner view at a time and can scale itself to fit a box while
 * keeping the banner's 320 by 50 dp layout.
 */
package com.velrevel.zombie.clash.idle.strategy.nads.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zenratra.utils.ViewHelper;
import com.velrevel.zombie.clash.idle.strategy.ads.common.AdSize;

/**
 * The frame a banner adapter's view is shown in. reSize scales the banner to fit a given box.
 */
public class AdView extends FrameLayout {

    public AdView(Context context) {
        super(context);
    }

    /**
     * Puts view in the frame, taking it from its former parent first.
     */
    public void setAdView(View view) {
        // Earlier children are removed first, so the frame holds at most one view.
        removeAllViews();
        // A view still attached to another parent must be detached first, or addView throws an
        // IllegalStateException.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Lays the frame out at the banner's own size (320x50 dp) and scales it uniformly, about its
     * centre, to fit width x height.
     */
    public void reSize(int width, int height) {
        // Example: at density 2 the frame is 640x100 px. A 960x100 box then scales it by min(1.5,
        // 1.0) = 1.0 and shifts it 160 px to the right.
        int adWidth = (int) (320 * AdSize.density);
        int adHeight = (int) (50 * AdSize.density);
        ViewGroup.LayoutParams params = getLayoutParams();
        // A frame without layout params gets only the transform.
        if (params != null) {
            params.width = adWidth;
            params.height = adHeight;
            setLayoutParams(params);
        }
        float scale = Math.min(width * 1f / adWidth, height * 1f / adHeight);
        // Shifting by half the size difference puts the frame's centre on the box's centre, and
        // the scale then applies about that point.
        ViewHelper.setTranslationX(this, (width - adWidth) / 2f);
        ViewHelper.setTranslationY(this, (height - adHeight) / 2f);
        ViewHelper.setScaleX(this, scale);
        ViewHelper.setScaleY(this, scale);
    }
}
