/*
 * Tests drive the SDK's asynchronous listeners and turn them into values they can assert on. init
 * blocks on a future for its single callback, and callbacks that may arrive later are gathered in
 * synchronized lists and read back through await. The tests share the FineSdk and Resource
 * singletons and the Hosts.PROPERTY system property. For that reason LocalServer is started before
 * each test, the silent-server test restores the host it replaced, and the @After hook parses an
 * empty asset list so no asset carries over. Assets are set up by parsing the JSON an init reply
 * would carry, which lets a test point an asset at a server of its own.
 */
package com.zenratra.ads;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.view.ViewGroup;

import com.sun.net.httpserver.HttpServer;
import com.velrevel.zombie.clash.idle.strategy.BaseApplication;
import com.zenratra.utils.Hosts;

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

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import localserver.LocalServer;

/**
 * The house SDK against the local ad server: an init the server refuses or never answers, the
 * asset downloads, and an interstitial left before its video is ready.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class FineSdkTest {

    @Before
    public void setUp() {
        // Every test here expects the local server to answer the SDK unless the test points
        // Hosts.PROPERTY elsewhere, so the server is started before each one.
        LocalServer.start();
    }

    /**
     * Runs FineSdk's init with the given config (null in the silent-server test) and blocks for
     * its callback. onSuccess completes the future with null and onFailure with the error, so a
     * null return means success. If neither fires within 10 seconds, get throws TimeoutException
     * and the test fails instead of hanging.
     */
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

    /** The assets json, as the server's init reply gives it; the asset folder is init's. */
    private static void parse(String json) {
        Application app = RuntimeEnvironment.getApplication();
        Utils.initDir(app);
        // Resource is a singleton, so the parsed list stays in force for later loads until the
        // next parse; the @After hook relies on this.
        Resource.getInstance().parse(app, json);
    }

    /** Waits until the list has count entries and returns them. */
    private static List<String> await(List<String> told, int count) throws InterruptedException {
        // Polls every 10 ms, at most 1000 times (about 10 seconds). It then returns whatever is
        // there, even fewer than count, so the caller's assertEquals shows the short list. The
        // copy keeps callbacks that arrive later from changing what the caller checks.
        for (int i = 0; i < 1000 && told.size() < count; i++) {
            Thread.sleep(10);
        }
        return new ArrayList<>(told);
    }

    @After
    public void noAssets() {
        // Parsing an empty array after each test leaves no asset in the Resource singleton, so a
        // later test cannot find a clip left ready by this one.
        parse("[]");
    }

    @Test
    public void failReplyReportsServerError() throws Exception {
        HashMap<String, String> config = new HashMap<>();
        // An appkey the local server does not accept; its refusal must reach the listener as
        // SERVER_ERROR, not as success or a timeout.
        config.put("appkey", "not-a-house-app");
        assertSame(AdError.SERVER_ERROR, init(config));
        // A refused init must leave nothing to show.
        assertFalse(FineSdk.getInstance().hasAd());
    }

    @Test
    public void aServerThatNeverAnswersFailsTheInit() throws Exception {
        // Saved so the finally block can put the host back for later tests, since the property is
        // process-wide.
        String hosts = System.getProperty(Hosts.PROPERTY);
        // it takes the connection and never reads it
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            System.setProperty(Hosts.PROPERTY, "http://127.0.0.1:" + silent.getLocalPort());
            assertSame(AdError.SERVER_ERROR, init(null));
        } finally {
            System.setProperty(Hosts.PROPERTY, hosts);
        }
    }

    /**
     * The interstitial and the video adapter both load while the asset is missing, so it is
     * downloaded twice at once. The first download ends while the second is half written; each
     * success must find the whole file there and the ad available.
     */
    @Test
    public void twoDownloadsOfTheAssetAtOnceEachLeaveTheWholeFile() throws Exception {
        byte[] clip = new byte[4096];
        // A fixed seed gives the same 4096 bytes every run, so a truncated or interleaved file
        // shows up in the final byte comparison.
        new Random(1).nextBytes(clip);
        // The latches order the two responses. firstNearlySent lets the test start the second
        // load. secondHalfSent holds the first response until the second is half sent. firstTold
        // holds the second response until a success has been reported.
        CountDownLatch firstNearlySent = new CountDownLatch(1);
        CountDownLatch secondHalfSent = new CountDownLatch(1);
        CountDownLatch firstTold = new CountDownLatch(1);
        AtomicInteger requests = new AtomicInteger();
        HttpServer files = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        // Without an executor the handlers would run one after another on the server's dispatcher
        // thread, and the second request could never be half sent while the first is paused.
        files.setExecutor(Executors.newCachedThreadPool());
        files.createContext("/", exchange -> {
            boolean first = requests.incrementAndGet() == 1;
            // The first request sends 4095 of 4096 bytes before pausing; the second sends 2048.
            int head = first ? clip.length - 1 : clip.length / 2;
            // The full 4096 length is declared even though the body stalls, so the client keeps
            // waiting for the rest rather than treating the pause as the end.
            exchange.sendResponseHeaders(200, clip.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(clip, 0, head);
                // Flushed so these bytes reach the client before the handler blocks on a latch.
                out.flush();
                if (first) {
                    firstNearlySent.countDown();
                    secondHalfSent.await(5, TimeUnit.SECONDS);
                    // The extra 300 ms gives the second client time to write its half before the
                    // first download's last byte arrives.
                    Thread.sleep(300);
                } else {
                    secondHalfSent.countDown();
                    // Holding the tail until the first success is reported means that report
                    // happens while this download's file is only half written.
                    firstTold.await(5, TimeUnit.SECONDS);
                }
                // Both branches finish by sending bytes head through 4095, so each client receives
                // the whole clip in the end.
                out.write(clip, head, clip.length - head);
            } catch (InterruptedException e) {
                // HttpHandler.handle may only throw IOException, so an interruption is wrapped in
                // one.
                throw new IOException(e);
            }
        });
        files.start();
        try {
            // Parsed after start because the asset's URL needs the port the server picked.
            parse("[{\"name\":\"clip\",\"file_url\":\"http://127.0.0.1:" + files.getAddress().getPort()
                    + "/clip.mp4\",\"file_path\":\"clip.mp4\",\"max_impression\":3}]");
            // Where the download is expected to land: Constants.publicResourceDir followed by the
            // entry's file_path.
            File target = new File(Constants.publicResourceDir + "clip.mp4");
            // The listener may be called on threads other than the test's, so the list is
            // synchronized.
            List<String> told = Collections.synchronizedList(new ArrayList<String>());
            AdLoadListener listener = new AdLoadListener() {
                @Override
                public void loadError(AdError adError) {
                    told.add(adError.errMsg);
                }

                @Override
                public void loadSuccess() {
                    // Records the file size and hasAd at the moment of each success. A size of
                    // 4096 proves the whole clip was on disk even for the success reported while
                    // the other download was half written.
                    told.add(target.length() + " bytes, hasAd " + FineSdk.getInstance().hasAd());
                    firstTold.countDown();
                }
            };
            FineSdk.getInstance().loadAd(listener);
            // By now the first download has 4095 bytes; the 300 ms sleep that follows lets that
            // state settle before the second load, which should find the asset still missing and
            // start its own download.
            assertTrue(firstNearlySent.await(5, TimeUnit.SECONDS));
            Thread.sleep(300);
            FineSdk.getInstance().loadAd(listener);
            // Both reports must show the full file, and because they are identical their order
            // does not matter.
            assertEquals(Arrays.asList("4096 bytes, hasAd true", "4096 bytes, hasAd true"), await(told, 2));
            // Equal bytes show that neither download left the file mixed or cut short.
            assertArrayEquals(clip, Files.readAllBytes(target.toPath()));
        } finally {
            // Stopped in finally so the port and threads are freed even when an assertion fails.
            files.stop(0);
        }
    }

    /**
     * An interstitial whose asset has a click link of its own but only the generic impression
     * link, left (e.g. turned, which recreates it) while its video is still preparing.
     */
    @Test
    public void anInterstitialLeftWhilePreparingCountsItsImpressionReleasesThePlayerAndCloses() throws Exception {
        LocalServer server = LocalServer.start();
        // Clearing drops tracking requests recorded by earlier tests, so only this test's
        // impression and click calls are counted below.
        server.clearEvents();
        String base = server.baseUrl();
        parse("[{\"name\":\"house_promo\",\"file_url\":\"" + base + "/files/house_promo.mp4\",\"file_path\":\"house_promo.mp4\","
                + "\"max_impression\":3,\"tracking_impression\":\"" + base + "/fine/impression?asset=house_promo&type=any\","
                + "\"interstitial_tracking_link\":\"" + base + "/fine/click?asset=house_promo&type=interstitial\"}]");
        List<String> told = Collections.synchronizedList(new ArrayList<String>());
        FineSdk.getInstance().loadAd(new AdLoadListener() {
            @Override
            public void loadError(AdError adError) {
                told.add(adError.errMsg);
            }

            @Override
            public void loadSuccess() {
                told.add("loaded");
            }
        });
        // The asset must be downloaded and reported loaded before the activity is opened.
        assertEquals(Arrays.asList("loaded"), await(told, 1));
        // The same list is reused to collect the interstitial's callbacks.
        told.clear();
        // Only a close or a show failure is recorded. Any onAdShowFailed would land in told and
        // break the final check for a lone "closed".
        FineSdk.getInstance().setInterstitialAdListener(new InterstitialAdListener() {
            @Override
            public void onAdShowEnd() {
            }

            @Override
            public void onAdSkip() {
            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdColsed() {
                told.add("closed");
            }

            @Override
            public void onAdShowSuccess() {
            }

            @Override
            public void onAdShowFailed(AdError adError) {
                told.add(adError.errMsg);
            }
        });
        // never prepared; a device's player refuses the calls its state forbids
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, -1));
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            // Every player created from here on is kept and set to ASSERT, so a call its current
            // state forbids fails the test instead of being ignored.
            shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
            players.add(shadow);
        });
        ActivityController<AdActivity> ad = Robolectric.buildActivity(AdActivity.class,
                new Intent().putExtra(Constants.adType, Constants.interstitial)).setup();
        ViewGroup root = ad.get().findViewById(R.id.zenratra_rootView);
        // TextureView gets no surface under Robolectric; the display would hand it one
        VideoPlayerView player = (VideoPlayerView) root.getChildAt(root.getChildCount() - 1);
        // With a surface the view can hand the player its output. Preparation then stays pending,
        // and that is the state the activity is left in.
        player.onSurfaceTextureAvailable(new SurfaceTexture(0), 160, 90);
        // Runs the same teardown a rotation or exit would, while the player is still preparing.
        ad.pause().stop().destroy();
        // END is the state after release, so the one player created was released, not merely
        // stopped.
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
        // Exactly one close and no show failure were reported.
        assertEquals(Arrays.asList("closed"), told);
        // The recorded tracking requests are reduced to their fine and type values. The list must
        // be exactly the generic impression, so the asset's own click link was never hit even
        // though the ad was left without a click.
        List<String> impressions = new ArrayList<>();
        for (Map<String, String> event : server.awaitEvents(1, 5000)) {
            impressions.add(event.get("fine") + " " + event.get("type"));
        }
        assertEquals(Arrays.asList("impression any"), impressions);
    }
}
