/*
 * Fetches the ad config from the local server through AdConfigService.init before each test and
 * waits for its callback. The tests then check what the service derived: per-type lists keyed by
 * the type string's hashCode, ad lookups by hashed keys, app keys, page show conditions, frequency
 * rules and gap rules. The service is a singleton, so maps cleared or entries changed here persist
 * for later tests in the same process.
 */
package com.velrevel.zombie.clash.idle.strategy.nads.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.velrevel.zombie.clash.idle.strategy.BaseApplication;
import com.velrevel.zombie.clash.idle.strategy.ads.model.AdBase;
import com.velrevel.zombie.clash.idle.strategy.nads.model.AdsData;
import com.velrevel.zombie.clash.idle.strategy.nads.model.FrequencyCondition;
import com.zenratra.core.plugin.CallListener;
import com.zenratra.core.plugin.PluginConfig;
import com.zenratra.core.plugin.PluginHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicBoolean;

import localserver.LocalServer;

/** The ad config as the local server's /config route serves it, and the rules read from it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class AdConfigServiceTest {

    private final AdConfigService config = AdConfigService.getInstance();

    @Before
    public void loadConfig() throws InterruptedException {
        LocalServer.start();
        // Cleared so the config is fetched again, as a new run does.
        PluginConfig.configUpdated = false;
        final AtomicBoolean done = new AtomicBoolean();
        config.init(new CallListener() {
            @Override
            public void onCall() {
                done.set(true);
            }
        });
        // Up to 500 rounds of 10 ms, about five seconds, idling the looper so the callback can
        // run.
        for (int i = 0; i < 500 && !done.get(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("config fetched", done.get());
    }

    @Test
    public void networksAreFoundUnderTheKeysTheirCallbacksUse() {
        assertEquals(14, config.allAdDatas.get("interstitial".hashCode()).size());
        // Lookup keys differ per network. For unityads the key is the hash of name plus callback
        // id with no type. The networks below also append the type, so the IronSource interstitial
        // is under the hash of "ironsrc0interstitial".
        assertEquals("unityads_rewardedVideo", config.adDatas_AdIds.get(("unityads" + "rewardedVideo").hashCode()).adId);
        assertEquals("ironsrc_0", config.adDatas_AdIds.get(("ironsrc" + "0" + "interstitial").hashCode()).adId);
        assertEquals("chartboost_Rewarded", config.adDatas_AdIds.get(("chartboost" + "Rewarded" + "video").hashCode()).adId);
        assertEquals("vungle_BANNER01", config.adDatas_AdIds.get(("vungle" + "BANNER01" + "banner").hashCode()).adId);
        assertEquals("1000001", config.unityGameId);
        assertEquals("ironsrc-key-0001", config.ironsourceAppKey);
        // The first video entry of the served config is AdMob's, with priority 3 and 30
        // impressions a day.
        AdsData admob = config.allAdDatas.get("video".hashCode()).get(0);
        assertEquals(3, admob.current_priority);
        assertEquals(30, admob.current_impressions.max_impressions);
    }

    @Test
    public void replaceAdGivesTheConfiguredAdWithTheReportedTimes() {
        AdsData configured = config.allAdDatas.get("interstitial".hashCode()).get(0);
        // A new object with the entry's name, type and id, as a network callback reports it,
        // carrying a page and a load time.
        AdBase reported = new AdBase(configured.name, configured.type, "pause", configured.adId);
        reported.adLoadedTime = 42;
        // The configured entry is returned with the reported load time and page copied in. An id
        // missing from the config returns the reported object itself.
        assertSame(configured, config.replaceAd(reported));
        assertEquals(42, configured.adLoadedTime);
        assertEquals("pause", configured.page);
        AdBase unknown = new AdBase("admob", "video", "", "no-such-id");
        assertSame(unknown, config.replaceAd(unknown));
    }

    @Test
    public void showConditionsExcludeAnAdOnlyOnTheirPage() {
        // The condition on page pause excludes ironsrc_0 only for the ironsrc network. The same id
        // on page main, or under admob, still shows.
        assertFalse(AdShowHelper.getInstance().checkShow("pause", "ironsrc", "ironsrc_0"));
        assertTrue(AdShowHelper.getInstance().checkShow("main", "ironsrc", "ironsrc_0"));
        assertTrue(AdShowHelper.getInstance().checkShow("pause", "admob", "ironsrc_0"));
    }

    @Test
    public void interstitialRuleShowsEverySecondChanceAndKeepsItsGap() {
        FrequencyCondition rule = config.getFrequencyCondition("interstitial", "pause");
        assertEquals(30, rule.ad_gap);
        assertEquals(null, config.getFrequencyCondition("video", "pause"));
        AdFrequencyHelper frequency = AdFrequencyHelper.getInstance();
        config.showStartMap.clear();
        config.showFrequencyMap.clear();
        // true holds the show back: the first chance shows, then every second one.
        assertFalse(frequency.checkFrequency(rule.value, "interstitial", "pause", true));
        // After the reset, the first chance is held back again and the next one shows.
        frequency.resetShowFrequency("interstitial", "pause");
        assertTrue(frequency.checkFrequency(rule.value, "interstitial", "pause", true));
        assertFalse(frequency.checkFrequency(rule.value, "interstitial", "pause", true));

        // With no last show time the gap holds nothing back. Ten seconds after a show it does,
        // within the 30 s gap, and 31 s after a show it no longer does.
        config.adLastShowTimeMap.remove("interstitial");
        assertFalse(frequency.checkGap(rule.ad_gap, "interstitial"));
        config.adLastShowTimeMap.put("interstitial", System.currentTimeMillis() - 10_000);
        assertTrue(frequency.checkGap(rule.ad_gap, "interstitial"));
        config.adLastShowTimeMap.put("interstitial", System.currentTimeMillis() - 31_000);
        assertFalse(frequency.checkGap(rule.ad_gap, "interstitial"));
    }

    @Test
    public void aConfigWithoutAdsKeepsTheOneInForce() {
        String cached = PluginHost.preferences.getString("last_app_cfg");
        // The cached config is replaced with one without ads and loaded, then restored. The 14
        // interstitials must still be in force afterwards.
        PluginHost.preferences.putString("last_app_cfg", "{\"other\":1}");
        config.loadConfig();
        PluginHost.preferences.putString("last_app_cfg", cached);
        assertEquals(14, config.allAdDatas.get("interstitial".hashCode()).size());
    }
}
