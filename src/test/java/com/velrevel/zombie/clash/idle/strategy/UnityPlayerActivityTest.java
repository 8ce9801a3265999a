/*
 * Starts UnityPlayerActivity under Robolectric before each test with the policy dialog turned off,
 * collecting every message sent to Unity. The tests then check the game-facing static calls: ad
 * loading after the policy answer, showing a video, interstitial and banner, the geo getters, the
 * exit event on destroy, and the sign-in result reaching Firebase. Messages are matched as JSON
 * text, and analytics records come from the local server's event log. One server serves the whole
 * class, so events are cleared before each part that counts them.
 */
package com.velrevel.zombie.clash.idle.strategy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.unity3d.player.UnityPlayer;
import com.velrevel.zombie.clash.idle.strategy.firebase.FirebaseAgent;
import com.velrevel.zombie.clash.idle.strategy.nads.AdManager;
import com.velrevel.zombie.clash.idle.strategy.nads.ad.BannerAdAdapter;
import com.velrevel.zombie.clash.idle.strategy.nads.model.AdsData;
import com.velrevel.zombie.clash.idle.strategy.nads.service.AdConfigService;
import com.zenratra.core.plugin.PluginConfig;
import com.zenratra.core.plugin.PluginHost;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import localserver.LocalServer;

/** The game's calls on the host activity, each answered in the messages that reach Unity. */
@RunWith(RobolectricTestRunner.class)
public class UnityPlayerActivityTest {
    private final List<String> toUnity = new ArrayList<>();
    private ActivityController<UnityPlayerActivity> host;

    @BeforeClass
    public static void startServer() {
        LocalServer.start();
    }

    private boolean said(String function) {
        // Matches the raw text "function":"name", so it relies on the message having no space
        // around the colon.
        return toUnity.stream().anyMatch(m -> m.contains("\"function\":\"" + function + "\""));
    }

    private void await(String what, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(what + " " + toUnity, done.getAsBoolean());
    }

    /** Starts the host as the game does; the game answers the policy itself. */
    @Before
    public void start() throws InterruptedException {
        UnityPlayer.receiver = (object, method, message) -> toUnity.add(message);
        PluginConfig.configUpdated = false;
        // Clearing the show counts and start times keeps earlier tests' shows from limiting when
        // ads may show here.
        AdConfigService.getInstance().showFrequencyMap.clear();
        AdConfigService.getInstance().showStartMap.clear();
        PluginHost.preferences.remove("age_policy");
        // With the dialog off, the test answers the policy itself through setPolicyResult.
        UnityPlayerActivity.autoShowPolicy(false);
        host = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        await("init ended", () -> said("onEnd"));
        // onStart must be the very first message Unity gets.
        assertTrue(toUnity.get(0).contains("\"function\":\"onStart\""));
    }

    @After
    public void stop() {
        // destroyTracksTheExit already destroys the host, so teardown only runs the lifecycle when
        // the host is still alive.
        if (!host.get().isDestroyed()) {
            host.pause().stop().destroy();
        }
        UnityPlayer.receiver = null;
    }

    private void answerPolicyAndLoad() throws InterruptedException {
        UnityPlayerActivity.setPolicyResult(true);
        // setPolicyResult sets consentGiven before it returns; loading then runs in the background
        // until the main video and the pause interstitial are ready.
        assertTrue(PluginConfig.consentGiven);
        await("ads loaded", () -> UnityPlayerActivity.hasVideo("main") && UnityPlayerActivity.hasInterstitial("pause"));
    }

    private boolean said(String function, String adType) {
        // Requires adType to come immediately before function in the message text, the order in
        // which these messages are written.
        return toUnity.stream().anyMatch(m -> m.contains("\"adType\":\"" + adType + "\",\"function\":\"" + function + "\""));
    }

    /** The tokens of the ad_event records the log server got. */
    private static List<String> adEventTokens() {
        // Sorted so the comparison does not depend on the order in which events arrived.
        return LocalServer.start().events().stream().filter(e -> "ad_event".equals(e.get("logstore")))
                .map(e -> e.get("token")).sorted().collect(Collectors.toList());
    }

    @Test
    public void adsLoadAfterThePolicyAndShowThroughTheGamesCalls() throws InterruptedException {
        answerPolicyAndLoad();
        // Cleared after loading, so only the shows and clicks below leave ad events.
        LocalServer.start().clearEvents();
        UnityPlayerActivity.showVideo("main");
        await("video closed", () -> said("onAdClosed"));
        assertTrue(said("onAdShow") && said("onRewarded"));

        toUnity.clear();
        // The interstitial is delayed: it has not shown after plain idling, and it appears only
        // once the looper has run 2 seconds ahead, matching the 2 passed here.
        UnityPlayerActivity.showInterstitial("pause", 2);
        ShadowLooper.idleMainLooper();
        assertFalse(said("onAdShow"));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        await("interstitial closed", () -> said("onAdClosed"));

        // A banner's show and close reach Unity, and the ad config's tokens fire for the admob banner only.
        toUnity.clear();
        UnityPlayerActivity.showBanner(3);
        ShadowLooper.idleMainLooper();
        View banner = bannerView();
        assertEquals(View.VISIBLE, ((View) banner.getParent()).getVisibility());
        assertTrue(toUnity.toString(), said("onAdShow", "banner"));
        banner.performClick();
        // After the click and 3 seconds of looper time, the banner must be hidden or detached and
        // Unity told it closed.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(banner.getParent() == null || ((View) banner.getParent()).getVisibility() != View.VISIBLE);
        assertTrue(toUnity.toString(), said("onAdClosed", "banner"));
        await("banner loaded again", () -> said("onAdLoadSucceeded", "banner"));
        await("ad events sent", () -> adEventTokens().size() >= 2);
        // The extra half second lets any further event arrive, so the exact list below also proves
        // that no more were sent.
        Thread.sleep(500);
        assertEquals("[tk-admob-banner-click, tk-admob-banner-show]", adEventTokens().toString());
    }

    private static View bannerView() {
        // Ad data is keyed by the hash of the ad type name. The admob entry's adapter holds the
        // banner view, and null comes back when there is no such entry.
        for (AdsData data : AdConfigService.getInstance().allAdDatas.get("banner".hashCode())) {
            if ("admob".equals(data.name)) {
                return ((BannerAdAdapter) AdManager.getInstance().getCreatedAdAdapter(data)).getBannerView();
            }
        }
        return null;
    }

    @Test
    public void geoAnswersTheGame() throws InterruptedException {
        // The lookup runs after start; the area code being set shows it finished. The server's
        // default answer is US, outside the EU.
        await("geo stored", () -> UnityPlayerActivity.getAreaCode() != null);
        assertEquals("US", UnityPlayerActivity.getGeo());
        assertEquals(0, UnityPlayerActivity.isEu());
    }

    @Test
    public void destroyTracksTheExit() throws InterruptedException {
        LocalServer.start().clearEvents();
        host.pause().stop().destroy();
        await("exit tracked", () -> LocalServer.start().events().stream().anyMatch(e -> "userexit".equals(e.get("event_name"))));
    }

    @Test
    public void signInResultIsHandedToFirebase() {
        Activity activity = host.get();
        FirebaseAgent.signInWithGoogle(activity, null);
        // The sign-in call must have started an activity for result, and its intent is used to
        // hand back RESULT_OK with an account id.
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertNotNull(chooser);
        Intent result = new Intent().putExtra(GoogleSignIn.EXTRA_ACCOUNT_ID, "player@example.com");
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, result);
        ShadowLooper.idleMainLooper();
        assertNotNull(FirebaseAgent.getCurrentUser());
    }
}
