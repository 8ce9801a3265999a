/*
 * Runs the second set of networks through the same live core, steering its choice with only. only
 * uses up the day's impressions of every other ad of a type, so the core has one candidate. The
 * @Before clears adapters and show history so each test builds adapters from its own config. It
 * also clears started activities, so opened sees only the activity a show starts.
 * showsThroughTheCore shows each listed kind through NGAdsAgent and checks the HostEvents order.
 * Other tests drive single adapters directly, or build the activity a house or self ad starts and
 * play it to its end.
 */
package com.velrevel.zombie.clash.idle.strategy.nads.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.smaato.sdk.core.SmaatoSdk;
import com.smaato.sdk.ub.prebid.PrebidProvider;
import com.velrevel.zombie.clash.idle.strategy.BaseApplication;
import com.velrevel.zombie.clash.idle.strategy.R;
import com.velrevel.zombie.clash.idle.strategy.adboost.InterstitialAd;
import com.velrevel.zombie.clash.idle.strategy.adboost.SelfAgent;
import com.velrevel.zombie.clash.idle.strategy.ads.model.AdBase;
import com.velrevel.zombie.clash.idle.strategy.nads.AdManager;
import com.velrevel.zombie.clash.idle.strategy.nads.NGAdsAgent;
import com.velrevel.zombie.clash.idle.strategy.nads.ad.smaato.SmaatoBiddingBanner;
import com.velrevel.zombie.clash.idle.strategy.nads.ad.smaato.SmaatoBiddingInterstital;
import com.velrevel.zombie.clash.idle.strategy.nads.ad.zenratra.ZenraTraSDK;
import com.velrevel.zombie.clash.idle.strategy.nads.listener.AdsListener;
import com.velrevel.zombie.clash.idle.strategy.nads.manager.BannerManager;
import com.velrevel.zombie.clash.idle.strategy.nads.model.AdsData;
import com.velrevel.zombie.clash.idle.strategy.nads.HostEvents;
import com.velrevel.zombie.clash.idle.strategy.nads.service.AdConfigService;
import com.velrevel.zombie.clash.idle.strategy.nads.view.AdView;
import com.zenratra.ads.VideoPlayerView;
import com.zenratra.core.plugin.PluginConfig;
import com.zenratra.core.plugin.PluginHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import localserver.LocalServer;

/**
 * IronSource, Vungle, Chartboost, InMobi, Pangle, Smaato, the house network (zenratra) and the
 * self ads (fineadboost) loaded and shown through NGAdsAgent with the local server's ad config,
 * each network's kinds reaching the host's AdListener; Smaato unified bidding; and rules of these
 * adapters.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class AdNetworksPart2Test {

    /**
     * Kept so a test can pause the activity and leave none resumed.
     */
    private ActivityController<Activity> controller;
    private Activity activity;

    private final HostEvents host = new HostEvents();
    private final List<String> events = host.events;

    /**
     * Up to 1000 rounds of 10 ms, idling the main looper each time. Being static, it reports only
     * what on timeout, not the events heard.
     */
    private static void await(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(what, condition.getAsBoolean());
    }

    /**
     * Returns the live config entry of that type and name, keyed by the type string's hashCode.
     * Fails the test if the server's config lacks it.
     */
    private static AdsData configured(String type, String name) {
        for (AdsData data : AdConfigService.getInstance().allAdDatas.get(type.hashCode())) {
            if (name.equals(data.name)) {
                return data;
            }
        }
        throw new AssertionError(type + " " + name);
    }

    /** Uses up today's impressions of every other ad of the type, so the core picks name's. */
    private static void only(String type, String name) {
        for (AdsData data : AdConfigService.getInstance().allAdDatas.get(type.hashCode())) {
            // Other ads get had_impressions set to their max, for example 30 of 30. The named ad
            // is reset to 0, so it is not left used up by an earlier test either. Every entry with
            // that name is kept available.
            data.current_impressions.had_impressions = name.equals(data.name) ? 0 : data.current_impressions.max_impressions;
        }
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        // Depth-first, the view itself first. Returns null if no view of the class is in the tree.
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
        PluginConfig.configUpdated = false;
        // Adapters of an earlier test hold that test's config; this one makes its own.
        AdManager.getInstance().allAdAdapters.clear();
        controller = Robolectric.buildActivity(Activity.class).setup();
        activity = controller.get();
        // Called before the listener is set, so the first shows of this test start with no gap or
        // frequency history.
        forgetShows();
        PluginHost.preferences.putBoolean("age_policy", false);
        NGAdsAgent.setAdListener(host);
        NGAdsAgent.onCreate(activity);
        NGAdsAgent.onCreateViewAd(activity);
        NGAdsAgent.showAgePolicy(activity);
        await("ads loaded", () -> NGAdsAgent.hasInterstitial("main") && NGAdsAgent.hasVideo("main"));
        // Activities started during startup are dropped, so opened later returns the one a show
        // starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    /** No show of an earlier test counts for the next one's gap and frequency. */
    @After
    public void forgetShows() {
        AdConfigService.getInstance().adLastShowTimeMap.clear();
        AdConfigService.getInstance().showStartMap.clear();
        AdConfigService.getInstance().showFrequencyMap.clear();
    }

    /** Shows each kind of the network's ads through the core and checks what the host hears. */
    private void showsThroughTheCore(String name, String... types) throws InterruptedException {
        for (String type : types) {
            // Applied per type, so each wait below is for this network's ad of that kind.
            only(type, name);
            String closed = "closed " + type + " " + name;
            if ("interstitial".equals(type)) {
                await(name + " interstitial ready", () -> NGAdsAgent.hasInterstitial("main"));
                NGAdsAgent.showInterstitial("main");
                await(closed, () -> events.contains(closed));
                assertTrue(events.toString(), events.indexOf("show interstitial " + name + " main") < events.indexOf(closed));
            } else if ("video".equals(type)) {
                await(name + " video ready", () -> NGAdsAgent.hasVideo("main"));
                NGAdsAgent.showVideo("main");
                await(closed, () -> events.contains(closed));
                int shown = events.indexOf("show video " + name + " main");
                int rewarded = events.indexOf("rewarded video " + name);
                assertTrue(events.toString(), shown >= 0 && shown < rewarded && rewarded < events.indexOf(closed));
            } else if ("banner".equals(type)) {
                // Banner readiness is asked for the page named banner, unlike the other kinds,
                // which use main.
                await(name + " banner ready", () -> NGAdsAgent.hasBanner("banner"));
                NGAdsAgent.showBanner(activity);
                shadowOf(Looper.getMainLooper()).idle();
                // Finds the core's AdView frame rather than an SDK class. The network's view is
                // its first child and takes the click.
                AdView frame = find(activity.getWindow().getDecorView(), AdView.class);
                assertNotNull(name + " banner on screen", frame);
                frame.getChildAt(0).performClick();
                await("clicked banner " + name, () -> events.contains("clicked banner " + name));
                // Removed so the banner does not stay on screen for the kinds shown after it.
                BannerManager.getInstance().removeBanner();
            } else {
                await(name + " native ready", () -> NGAdsAgent.hasNative("main"));
                NGAdsAgent.showNative(activity, -1, -1, -1, -1, "main");
                await("show native " + name, () -> events.contains("show native " + name + " main"));
                // Hidden so the native view does not stay on screen for the kinds shown after it.
                NGAdsAgent.hideNative();
            }
        }
    }

    @Test
    public void ironSource() throws InterruptedException {
        showsThroughTheCore("ironsrc", "interstitial", "video");
    }

    @Test
    public void vungleRewardsOnlyWhenAsked() throws InterruptedException {
        showsThroughTheCore("vungle", "interstitial", "video", "banner", "native");

        // Made the only video again after the shows above, and awaited until reloaded.
        only("video", "vungle");
        await("vungle video again", () -> NGAdsAgent.hasVideo("main"));
        // Cleared so the reward check sees only this show.
        events.clear();
        // Shows through AdManager with false as the second argument. The asserts then require a
        // close but no reward event.
        AdManager.getInstance().showVideo("main", false);
        await("closed", () -> events.contains("closed video vungle"));
        assertFalse(events.toString(), events.contains("rewarded video vungle"));
    }

    @Test
    public void chartboost() throws InterruptedException {
        showsThroughTheCore("chartboost", "interstitial", "video", "banner");
    }

    @Test
    public void chartboostShowWithNoActivityOnScreenEndsTheAd() throws InterruptedException {
        only("interstitial", "chartboost");
        await("chartboost ready", () -> NGAdsAgent.hasInterstitial("main"));
        // Pausing leaves no resumed activity. The show must then report an error and a close but
        // never a show event.
        controller.pause();
        NGAdsAgent.showInterstitial("main");
        await("closed", () -> events.contains("closed interstitial chartboost"));
        assertTrue(events.toString(), events.indexOf("error interstitial chartboost") >= 0);
        assertFalse(events.toString(), events.contains("show interstitial chartboost main"));
    }

    @Test
    public void inMobi() throws InterruptedException {
        showsThroughTheCore("inmobi", "interstitial", "video", "banner", "native");
    }

    @Test
    public void pangle() throws InterruptedException {
        showsThroughTheCore("toutiao", "interstitial", "video");
    }

    @Test
    public void smaato() throws InterruptedException {
        showsThroughTheCore("smaato", "interstitial", "banner");
    }

    @Test
    public void smaatoBidPriceBecomesTheScoreOfItsAds() throws InterruptedException {
        // Set before the adapters exist and restored to 1.0 in finally, so a failed wait cannot
        // carry 2.5 into later tests.
        PrebidProvider.price = 2.5;
        try {
            SmaatoBiddingBanner banner = new SmaatoBiddingBanner();
            SmaatoBiddingInterstital interstitial = new SmaatoBiddingInterstital();
            // Both adapters load the live config entries, and the score is read back from those
            // same entries.
            banner.loadAd(configured("banner", "smaato"));
            interstitial.loadAd(configured("interstitial", "smaato"));
            await("both loaded", () -> banner.isReady() && interstitial.isReady());
            assertEquals(2.5, configured("banner", "smaato").score, 0);
            assertEquals(2.5, configured("interstitial", "smaato").score, 0);
        } finally {
            PrebidProvider.price = 1.0;
        }
    }

    @Test
    public void smaatoInterstitialThatFailsToLoadReportsItAndCanLoadAgain() throws InterruptedException {
        final List<String> heard = new ArrayList<>();
        SmaatoBiddingInterstital interstitial = new SmaatoBiddingInterstital();
        // A listener on this adapter alone, so only its own load results are heard, not those of
        // the core's adapters.
        interstitial.setAdsListener(new AdsListener() {
            @Override
            public void onAdError(AdBase ad, String error, Exception e) {
                heard.add("error");
            }

            @Override
            public void onAdLoadSucceeded(AdBase ad) {
                heard.add("loaded");
            }
        });
        AdsData data = configured("interstitial", "smaato");
        // Saved so the finally can put it back, since later Smaato loads need it.
        String publisher = SmaatoSdk.getPublisherId();
        interstitial.loadAd(data);
        // The bid was asked with the publisher id; the SDK loses it before the ad request.
        SmaatoSdk.a(activity, null, null);
        try {
            await("failed", () -> heard.contains("error"));
        } finally {
            SmaatoSdk.a(activity, null, publisher);
        }
        // The loading flag is cleared after the failed load, and a second load with the same data
        // then succeeds.
        assertFalse(interstitial.loading);
        interstitial.loadAd(data);
        await("loaded", () -> heard.contains("loaded"));
    }

    @Test
    public void smaatoBannerDestroyedBeforeItsFirstLoad() {
        // Passes if onDestroy throws nothing on an adapter that never loaded.
        new SmaatoBiddingBanner().onDestroy();
    }

    /** Builds the activity that the show started, as the system would. */
    private static ActivityController<? extends Activity> opened() throws Exception {
        // Idles first so the activity start posted by the show has happened. If none was started,
        // intent is null and the test fails on getComponent.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Class<?> type = Class.forName(intent.getComponent().getClassName());
        // Built with the started intent, so the activity gets the extras the show put in it.
        return Robolectric.buildActivity(type.asSubclass(Activity.class), intent).setup();
    }

    /** The shows, rewards and closes of the network's ads that the host heard, in order. */
    private List<String> shown(String name) {
        // Works on a copy, so removeIf leaves the host's list untouched. Keeps entries naming the
        // network that start with show, rewarded or closed. For example, "loaded video zenratra"
        // and "show video admob main" are dropped.
        List<String> heard = new ArrayList<>(events);
        heard.removeIf(e -> !e.contains(" " + name) || !e.matches("(show|rewarded|closed) .*"));
        return heard;
    }

    /** Shows the house ad of the type, plays it to the end in its AdActivity and closes it. */
    private void play(String type) throws Exception {
        only(type, "zenratra");
        if ("video".equals(type)) {
            await("zenratra video", () -> NGAdsAgent.hasVideo("main"));
            NGAdsAgent.showVideo("main");
        } else {
            await("zenratra interstitial", () -> NGAdsAgent.hasInterstitial("main"));
            NGAdsAgent.showInterstitial("main");
        }
        ActivityController<? extends Activity> ad = opened();
        ViewGroup root = ad.get().findViewById(com.zenratra.ads.R.id.zenratra_rootView);
        // TextureView gets no surface under Robolectric; the display would hand it one
        VideoPlayerView player = (VideoPlayerView) root.getChildAt(root.getChildCount() - 1);
        player.onSurfaceTextureAvailable(new SurfaceTexture(0), 160, 90);
        // Six seconds of looper time outlast the 2 s the media player reports, so the ad plays to
        // its end before the close click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        ad.get().findViewById(com.zenratra.ads.R.id.zenratra_closeBtn).performClick();
        // The ad activity goes through pause, stop and destroy, as leaving it would.
        ad.pause().stop().destroy();
    }

    @Test
    public void houseNetworkPlaysInItsActivityAndTheServerCountsTheImpressions() throws Exception {
        LocalServer server = LocalServer.start();
        // Drops events of earlier tests, so only this test's impressions are checked.
        server.clearEvents();
        // FineSdk shows through the context of its first init, an earlier test's application
        ZenraTraSDK.initialized = false;
        ZenraTraSDK.initAd();
        // Robolectric's player cannot read the file; it plays 2 s
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        play("interstitial");
        play("video");
        await("closed", () -> events.contains("closed video zenratra"));
        // The exact list shows the interstitial closed before the video was shown, and the reward
        // falls between the video's show and close.
        assertEquals(Arrays.asList("show interstitial zenratra main", "closed interstitial zenratra",
                "show video zenratra main", "rewarded video zenratra", "closed video zenratra"), shown("zenratra"));
        await("impressions", () -> {
            List<String> impressions = new ArrayList<>();
            // Each server event becomes its "fine" and "type" values joined by a space. The wait
            // ends once both impression events have arrived, in any order and among any others.
            for (Map<String, String> event : server.events()) {
                impressions.add(event.get("fine") + " " + event.get("type"));
            }
            return impressions.containsAll(Arrays.asList("impression interstitial", "impression video"));
        });
        // the impressions the shows stored count for every later test of the sandbox
        PluginHost.preferences.remove("video_assets_key");
    }

    @Test
    public void selfInterstitialShowsACampaignOfTheServer() throws Exception {
        // the campaigns of the config the core fetched, read as SDKAgent.onCreate reads them
        SelfAgent.initData(activity);
        // its receiver listens in the application of the test that first loaded it
        InterstitialAd.getInstance().destroy();
        only("interstitial", "fineadboost");
        // Readiness and show both use page pause.
        await("self interstitial", () -> NGAdsAgent.hasInterstitial("pause"));
        NGAdsAgent.showInterstitial("pause");
        ActivityController<? extends Activity> ad = opened();
        // The exit-only campaign never shows on another page.
        assertEquals("Stone Keep", ((TextView) ad.get().findViewById(R.id.legionzombie_adTitle)).getText().toString());
        ImageView media = ad.get().findViewById(R.id.legionzombie_adMedia);
        // The campaign image arrives later than the activity, so it is awaited before the close.
        await("campaign image", () -> media.getDrawable() != null);
        ad.get().findViewById(R.id.legionzombie_adClose).performClick();
        ad.pause().stop().destroy();
        // The close is awaited after the activity is destroyed, and only one show and one close
        // may be heard.
        await("closed", () -> events.contains("closed interstitial fineadboost"));
        assertEquals(Arrays.asList("show interstitial fineadboost pause", "closed interstitial fineadboost"),
                shown("fineadboost"));
    }
}
