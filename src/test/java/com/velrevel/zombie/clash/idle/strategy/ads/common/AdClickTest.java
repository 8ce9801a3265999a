package com.velrevel.zombie.clash.idle.strategy.ads.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

/** The click and close-button rules that the self ads and the mediation read from the config. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdClickTest {

    private static Map<String, String> map(String... kv) {
        Map<String, String> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return m;
    }

    @Test
    public void actionByNameDrawsOnlyWeightedActionsAndFallsBackToDefault() {
        AdClick click = new AdClick();
        assertEquals(1, click.actionByName("home"));
        click.actionMap = map("home", "0|0|7", "default", "0|4|0", "bad", "1|2");
        for (int i = 0; i < 20; i++) {
            assertEquals(3, click.actionByName("home"));
            assertEquals(2, click.actionByName("other"));
        }
        assertEquals(1, click.actionByName("bad"));
    }

    @Test
    public void clickCtrlKeepsRangeAndFallsBackPerTrigger() {
        AdClick click = new AdClick();
        assertEquals(4, click.clickCtrl("x", AdType.TYPE_INTERSTITIAL));
        assertEquals(0, click.clickCtrl("x", AdType.TYPE_NATIVE));
        click.clickCtrlMap = map("x", "2", "default", "9");
        assertEquals(2, click.clickCtrl("x", AdType.TYPE_NATIVE));
        assertEquals(4, click.clickCtrl("y", AdType.TYPE_INTERSTITIAL));
        assertEquals(0, click.clickCtrl("y", AdType.TYPE_NATIVE));
        assertEquals(4, click.clickCtrl("x", "banner"));
    }

    @Test
    public void hasHideCloseFollowsWeights() {
        AdClick click = new AdClick();
        assertFalse(click.hasHideClose("x"));
        click.hideCloseMap = map("x", "1|0", "default", "0|5");
        assertTrue(click.hasHideClose("x"));
        assertFalse(click.hasHideClose("y"));
    }
}
