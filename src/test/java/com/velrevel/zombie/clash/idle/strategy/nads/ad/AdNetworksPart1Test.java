/*
 * Drives the ad core end to end under Robolectric. The @Before starts the local server and clears
 * the config flag so the config is fetched again. It then wires a HostEvents listener into
 * NGAdsAgent and waits until the config object is replaced and a main interstitial and video are
 * loaded. Each test pushes one network to the front with prefer, shows an ad kind and waits for
 * the matching HostEvents string. Every wait polls the shared event list while draining the main
 * looper, because callbacks come both through the looper and from network threads. Show gap and
 * frequency state is cleared around shows so back-to-back shows are not held back.
 */
package com.velrevel.zombie.clash.idle.strategy.nads.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.velrevel.zombie.clash.idle.strategy.BaseApplication;
import com.velrevel.zombie.clash.idle.strategy.R;
import com.velrevel.zombie.clash.idle.strategy.ads.common.AdSize;
import com.velrevel.zombie.clash.idle.strategy.nads.AdManager;
import com.velrevel.zombie.clash.idle.strategy.nads.NGAdsAgent;
import com.velrevel.zombie.clash.idle.strategy.nads.model.AdsData;
import com.velrevel.zombie.clash.idle.strategy.nads.HostEvents;
import com.velrevel.zombie.clash.idle.strategy.nads.service.AdConfigService;
import com.zenratra.core.plugin.PluginConfig;
import com.zenratra.core.plugin.PluginHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

import localserver.LocalServer;

/**
 * AdMob (and its native "adnative" ads), Facebook with its bidding, AppLovin and Unity Ads, each
 * ad kind loaded and shown through NGAdsAgent with the ad config of the local server, as the
 * host's AdListener hears it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class AdNetworksPart1Test {

    private Activity activity;

    private final HostEvents host = new HostEvents();
    /**
     * The same list the listener fills. Clearing it, as the splash check does, also clears what
     * later callbacks are compared against.
     */
    private final List<String> events = host.events;

    /**
     * Polls up to 1000 times, 10 ms apart (about ten seconds of wall time), idling the main looper
     * each round so posted callbacks run. The final assert prints the events heard, so a timeout
     * shows how far the ad got.
     */
    private void await(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(what + " " + events, condition.getAsBoolean());
    }

    private void awaitEvent(String event) throws InterruptedException {
        await(event, () -> events.contains(event));
    }

    /**
     * Finds the entry in the live config list, which is keyed by the type string's hashCode. Fails
     * the test if the server's config has no such network for the type. The entry returned is the
     * one the core reads, so fields set on it steer the core's choice.
     */
    private static AdsData configured(String type, String name) {
        for (AdsData data : AdConfigService.getInstance().allAdDatas.get(type.hashCode())) {
            if (name.equals(data.name)) {
                return data;
            }
        }
        throw new AssertionError(type + " " + name);
    }

    /** Puts the network first for the type, once its ad is ready. */
    private void prefer(String type, String name) throws InterruptedException {
        AdsData data = configured(type, name);
        // The priority is raised only once the adapter reports this ad id ready. The show that
        // follows then finds this network both first and loaded.
        await(type + " " + name + " ready", () -> {
            // Null until the core has built an adapter for this config entry, so the condition
            // stays false until then.
            AdAdapter adapter = AdManager.getInstance().getCreatedAdAdapter(data);
            return adapter != null && adapter.isReady(data.adId);
        });
        data.current_priority = 9;
    }

    /**
     * Depth-first search that checks the view itself before its children and returns the first
     * view of the class. It returns null when none is attached yet.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Before
    public void startAds() throws InterruptedException {
        LocalServer.start();
        // the ad config fetched again, as a new run does
        PluginConfig.configUpdated = false;
        // The config object held before setup. The wait below ends only once the service has
        // swapped in a new one, which shows a fresh fetch from the local server rather than a
        // leftover from an earlier test.
        final Object former = AdConfigService.getInstance().allAdDatas;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        PluginHost.preferences.putBoolean("age_policy", false);
        // The listener is set before onCreate, so events of the first loads are recorded too.
        NGAdsAgent.setAdListener(host);
        NGAdsAgent.onCreate(activity);
        NGAdsAgent.onCreateViewAd(activity);
        NGAdsAgent.showAgePolicy(activity);
        // Compared by identity, so even an equal config counts only if it is a new object.
        await("config read", () -> AdConfigService.getInstance().allAdDatas != former);
        // Both checks use page main. Tests that need a particular network still go through prefer.
        await("ads loaded", () -> NGAdsAgent.hasInterstitial("main") && NGAdsAgent.hasVideo("main"));
    }

    /** No gap or frequency rule between the shows of a test, nor after it. */
    @After
    public void clearShowRules() {
        AdConfigService.getInstance().adLastShowTimeMap.clear();
        AdConfigService.getInstance().showStartMap.clear();
        AdConfigService.getInstance().showFrequencyMap.clear();
    }

    /**
     * Clears the show rules right before the show, so an earlier show in the same test cannot hold
     * this one back by gap or frequency. Callers wait for the close themselves, because some ads
     * close only on a click.
     */
    private void showInterstitial(String name, String page) throws InterruptedException {
        prefer("interstitial", name);
        clearShowRules();
        NGAdsAgent.showInterstitial(page);
        awaitEvent("show interstitial " + name + " " + page);
    }

    private void showVideo(String name) throws InterruptedException {
        prefer("video", name);
        NGAdsAgent.showVideo("main");
        awaitEvent("closed video " + name);
        // indexOf gives the first match. Show must come before reward and reward before close. For
        // example, positions 3, 5 and 6 pass, while a missing reward gives -1 and fails.
        int shown = events.indexOf("show video " + name + " main");
        int rewarded = events.indexOf("rewarded video " + name);
        assertTrue(events.toString(), shown >= 0 && shown < rewarded && rewarded < events.indexOf("closed video " + name));
    }

    /**
     * Idles the looper once so the banner is in the window before target searches the decor view.
     * The lambda picks the network's own clickable view, since each SDK lays out its banner
     * differently.
     */
    private void clickBanner(String name, Function<View, View> target) throws InterruptedException {
        prefer("banner", name);
        NGAdsAgent.showBanner(activity);
        shadowOf(Looper.getMainLooper()).idle();
        target.apply(activity.getWindow().getDecorView()).performClick();
        awaitEvent("clicked banner " + name);
    }

    @Test
    public void admobAdsLoadAndShow() throws InterruptedException {
        showInterstitial("admob", "pause");
        awaitEvent("closed interstitial admob");
        showVideo("admob");
        clickBanner("admob", v -> find(v, com.google.android.gms.ads.AdView.class));

        prefer("native", "admob");
        NGAdsAgent.showNative(activity, -1, -1, -1, -1, "main");
        awaitEvent("show native admob main");
        find(activity.getWindow().getDecorView(), com.google.android.gms.ads.AdView.class).performClick();
        awaitEvent("clicked native admob");

        // The splash shows itself once loaded; once closed it loads and shows again.
        AdManager.getInstance().cache("splash", "test");
        awaitEvent("closed splash admob");
        // Clearing the events makes the next wait and the show check see only the second splash.
        events.clear();
        AdManager.getInstance().cache("splash", "test");
        awaitEvent("closed splash admob");
        // Checks that the second splash was shown and not only closed. Its page is empty, which
        // leaves the trailing space.
        assertTrue(events.toString(), events.contains("show splash admob "));
    }

    @Test
    public void aNativeAdTurnedMinus90IsCentred() throws InterruptedException {
        prefer("native", "admob");
        NativeAdAdapter adapter = (NativeAdAdapter) AdManager.getInstance().getCreatedAdAdapter(configured("native", "admob"));
        // Direction 5 is set only around the show and reset in finally, so a failed wait cannot
        // leave later tests with this direction.
        NGAdsAgent.setScreenDirection(5);
        try {
            NGAdsAgent.showNative(activity, -1, -1, -1, -1, "main");
            awaitEvent("show native admob main");
        } finally {
            NGAdsAgent.setScreenDirection(0);
        }
        // Full screen and centred: the ad, of the design size at the overlay's bottom left, is
        // moved so that its centre is the screen's.
        View ad = adapter.getNativeView();
        // The layout size, before rotation.
        ViewGroup.LayoutParams size = ad.getLayoutParams();
        assertEquals(-90, ad.getRotation(), 0);
        // Horizontal centre is width/2 + translationX. For example, a 400 px wide ad on a 1080 px
        // screen needs translationX 340, since 200 + 340 = 540. The tolerance of 1 absorbs
        // rounding.
        assertEquals(AdSize.getWidthPixels() / 2f, size.width / 2f + ad.getTranslationX(), 1);
        // The ad starts at the bottom, so its vertical centre is screenHeight - height/2 +
        // translationY. For example, 1920 - 300 - 660 = 960 for a 600 px high ad.
        assertEquals(AdSize.getHeightPixels() / 2f, AdSize.getHeightPixels() - size.height / 2f + ad.getTranslationY(), 1);
    }

    @Test
    public void admobNativeAdsLoadAndShow() throws InterruptedException {
        showInterstitial("adnative", "pause");
        // The native interstitial is drawn in a dialog, so its buttons are looked up in the latest
        // dialog's window, not the activity's.
        View ad = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ad.findViewById(R.id.legionzombie_nativeAdCallToAction).performClick();
        awaitEvent("clicked interstitial adnative");
        // This ad closes only through its close button, which is why showInterstitial does not
        // wait for the close.
        ad.findViewById(R.id.legionzombie_nativeAdClose).performClick();
        awaitEvent("closed interstitial adnative");

        // The native banner is clicked through its install button rather than through an SDK view
        // class.
        clickBanner("adnative", v -> v.findViewById(R.id.legionzombie_installBtn));

        prefer("native", "adnative");
        NGAdsAgent.showNative(activity, -1, -1, -1, -1, "main");
        awaitEvent("show native adnative main");
    }

    @Test
    public void facebookAdsLoadAndShow() throws InterruptedException {
        showInterstitial("facebook", "pause");
        awaitEvent("closed interstitial facebook");
        showVideo("facebook");
        clickBanner("facebook", v -> find(v, com.facebook.ads.AdView.class));
    }

    @Test
    public void appLovinAdsLoadAndShow() throws InterruptedException {
        showInterstitial("applovin", "pause");
        awaitEvent("closed interstitial applovin");
        showVideo("applovin");
        clickBanner("applovin", v -> find(v, com.applovin.adview.AppLovinAdView.class));
    }

    @Test
    public void unityAdsLoadAndShow() throws InterruptedException {
        showInterstitial("unityads", "pause");
        awaitEvent("closed interstitial unityads");
        // Only interstitial and video are checked for this network.
        showVideo("unityads");
    }

    /** Lets the main looper run for the seconds of its clock, while the init pass runs. */
    private static void runFor(int seconds) throws InterruptedException {
        // Each round sleeps 10 ms of real time for network threads and advances the looper clock
        // one second, so delayed tasks fire without waiting real seconds. For example, 300 rounds
        // give five minutes of looper time in about three seconds.
        for (int i = 0; i < seconds; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    @Test
    public void theHigherBidWins() throws InterruptedException {
        // Bids come at each bidding placement's configured score: 1.5 for the interstitial beats
        // the loaded ads' best 1.2; 1.8 for the video loses to AdMob's 2.0, 2.5 wins.
        prefer("interstitial", "admob");
        prefer("video", "admob");
        // Five looper minutes give the bidding pass time to finish for both types.
        runFor(300);
        assertTrue(events.toString(), events.contains("loaded interstitial fbidding"));
        // The video bid of 1.8 loses to the loaded 2.0, so no fbidding video is loaded.
        assertFalse(events.contains("loaded video fbidding"));

        // The score is changed on the live config entry and only the video bidding is restarted,
        // so the new 2.5 bid is what the core compares.
        configured("video", "fbidding").score = 2.5;
        AdManager.getInstance().startRandomBidding("video");
        runFor(15);
        showVideo("fbidding");
        showInterstitial("fbidding", "pause");
        awaitEvent("closed interstitial fbidding");
    }
}
