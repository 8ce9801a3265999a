/*
 * Checks that AdMob init sets the SDK's child-directed tag from PluginConfig.userAge: an age of 10
 * gives 1 and an age of 30 gives 0.
 */
package com.velrevel.zombie.clash.idle.strategy.nads.ad;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.google.android.gms.ads.MobileAds;
import com.velrevel.zombie.clash.idle.strategy.BaseApplication;
import com.velrevel.zombie.clash.idle.strategy.nads.ad.admob.AdMobSDK;
import com.zenratra.core.plugin.PluginConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * What the AdMob setup tells the SDK about the user's age.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class NetworkPrivacySettingsTest {

    @Test
    public void admobRequestsOfAChildAreChildDirected() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Cleared so initAd runs its setup in this test. The second call runs without clearing it,
        // and the second assert shows the tag is set again.
        AdMobSDK.isAdmobSDKInit = false;
        PluginConfig.userAge = 10;
        AdMobSDK.initAd(activity);
        assertEquals(1, MobileAds.getRequestConfiguration().getTagForChildDirectedTreatment());
        PluginConfig.userAge = 30;
        AdMobSDK.initAd(activity);
        assertEquals(0, MobileAds.getRequestConfiguration().getTagForChildDirectedTreatment());
    }
}
