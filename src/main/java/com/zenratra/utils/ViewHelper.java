/*
 * Static pass-throughs to View's own transform setters. Rotation is in degrees; translations are
 * in pixels from the laid-out position.
 */
package com.zenratra.utils;

import android.view.View;

/**
 * View transforms used to place and turn ad views.
 */
public class ViewHelper {

    /**
     * The view turns about its pivot, which is its centre unless set otherwise.
     */
    public static void setRotation(View view, float degrees) {
        view.setRotation(degrees);
    }

    public static void setScaleX(View view, float scale) {
        view.setScaleX(scale);
    }

    public static void setScaleY(View view, float scale) {
        view.setScaleY(scale);
    }

    public static void setTranslationX(View view, float x) {
        view.setTranslationX(x);
    }

    public static void setTranslationY(View view, float y) {
        view.setTranslationY(y);
    }
}
