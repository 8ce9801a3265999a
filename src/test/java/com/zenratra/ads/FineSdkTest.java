package com.zenratra.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.velrevel.zombie.clash.idle.strategy.BaseApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import localserver.LocalServer;

/** The house SDK against the local ad server: init, load, and both ad types played full screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class FineSdkTest {

    private final List<String> heard = new CopyOnWriteArrayList<>();
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start();
        server.clearEvents();
        // a fresh SDK for each test (both are process singletons)
        for (String[] field : new String[][]{{"FineSdk", "fineSdk"}, {"Resource", "resource"}}) {
            Field f = Class.forName("com.zenratra.ads." + field[0]).getDeclaredField(field[1]);
            f.setAccessible(true);
            f.set(null, null);
        }
        // Robolectric's player cannot read the file; it plays 2 s
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
    }

    private static AdError init(HashMap<String, String> config) throws Exception {
        CompletableFuture<AdError> result = new CompletableFuture<>();
        FineSdk.getInstance().init(RuntimeEnvironment.getApplication(), config, new AdInitResultListener() {
            @Override
            public void onSuccess() {
                result.complete(null);
            }

            @Override
            public void onFailure(AdError adError) {
                result.complete(adError);
            }
        });
        return result.get(10, TimeUnit.SECONDS);
    }

    @Test
    public void initLoadsAndBothAdTypesPlayAndReport() throws Exception {
        assertNull(init(null));
        CompletableFuture<AdError> load = new CompletableFuture<>();
        FineSdk.getInstance().loadAd(new AdLoadListener() {
            @Override
            public void loadSuccess() {
                load.complete(null);
            }

            @Override
            public void loadError(AdError adError) {
                load.complete(adError);
            }
        });
        assertNull(load.get(10, TimeUnit.SECONDS));
        assertTrue(FineSdk.getInstance().hasAd());

        Recorder recorder = new Recorder();
        FineSdk.getInstance().setInterstitialAdListener(recorder);
        FineSdk.getInstance().setRewardVideoAdListener(recorder);
        play(FineSdk.getInstance()::showInterstitial);
        assertEquals(Arrays.asList("shown", "end", "skip", "closed"), heard);
        heard.clear();
        play(FineSdk.getInstance()::showVideo);
        assertEquals(Arrays.asList("shown", "end", "reward", "closed"), heard);

        List<String> impressions = new ArrayList<>();
        for (Map<String, String> event : server.awaitEvents(2, 10000)) {
            impressions.add(event.get("fine") + " " + event.get("type"));
        }
        assertTrue(impressions.toString(), impressions.containsAll(
                Arrays.asList("impression interstitial", "impression video")));
    }

    @Test
    public void failReplyReportsServerError() throws Exception {
        HashMap<String, String> config = new HashMap<>();
        config.put("appkey", "not-a-house-app");
        assertSame(AdError.SERVER_ERROR, init(config));
        assertFalse(FineSdk.getInstance().hasAd());
    }

    /** Shows through show, gives the player its surface, plays to the end and closes. */
    private void play(Runnable show) {
        show.run();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<AdActivity> controller = Robolectric.buildActivity(AdActivity.class, intent).setup();
        ViewGroup root = controller.get().findViewById(R.id.zenratra_rootView);
        VideoPlayerView player = (VideoPlayerView) root.getChildAt(root.getChildCount() - 1);
        // TextureView gets no surface under Robolectric; the display would hand it one
        player.onSurfaceTextureAvailable(new SurfaceTexture(0), 160, 90);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        View close = controller.get().findViewById(R.id.zenratra_closeBtn);
        assertEquals(View.VISIBLE, close.getVisibility());
        close.performClick();
        controller.pause().stop().destroy();
    }

    private class Recorder implements InterstitialAdListener, RewardVideoAdListener {
        @Override
        public void onAdClicked() {
            heard.add("clicked");
        }

        @Override
        public void onAdColsed() {
            heard.add("closed");
        }

        @Override
        public void onAdShowSuccess() {
            heard.add("shown");
        }

        @Override
        public void onAdShowFailed(AdError adError) {
            heard.add("failed " + adError.errMsg);
        }

        @Override
        public void onAdShowEnd() {
            heard.add("end");
        }

        @Override
        public void onAdSkip() {
            heard.add("skip");
        }

        @Override
        public void onAdAwardSuccess() {
            heard.add("reward");
        }

        @Override
        public void onAdAwardFailed(AdError adError) {
            heard.add("no reward");
        }
    }
}
