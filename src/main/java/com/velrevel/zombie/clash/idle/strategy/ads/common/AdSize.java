/*
 * Holds the screen metrics in static fields that init fills from an activity. Until init runs, the
 * density is 1, the unit is 320, and both pixel sizes are 0.
 */
package com.velrevel.zombie.clash.idle.strategy.ads.common;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * The screen's density and size, and the banner size unit that fits its width. AdManager.onCreate
 * sets them from the activity's display.
 */
public class AdSize {

    /** Banner width units: 728 dp and wider screens, 468 dp and wider, else 320. */
    public enum Unit {
        ADSIZE_UNIT_320, ADSIZE_UNIT_468, ADSIZE_UNIT_728
    }

    public static float density = 1.0f;
    public static Unit adSize = Unit.ADSIZE_UNIT_320;
    private static int widthPixels;
    /**
     * The pixel sizes are the display's at init time; a later rotation does not change them until
     * init runs again.
     */
    private static int heightPixels;

    public static void init(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        density = metrics.density;
        widthPixels = metrics.widthPixels;
        heightPixels = metrics.heightPixels;
        // The width is measured in dp. For example, 1080 px at density 2.625 is about 411 dp and
        // gives the 320 unit, and 1536 px at density 2 is 768 dp and gives the 728 unit.
        float widthDp = widthPixels / density;
        adSize = widthDp >= 728 ? Unit.ADSIZE_UNIT_728 : widthDp >= 468 ? Unit.ADSIZE_UNIT_468 : Unit.ADSIZE_UNIT_320;
    }

    public static int getWidthPixels() {
        return widthPixels;
    }

    public static int getHeightPixels() {
        return heightPixels;
    }
}
