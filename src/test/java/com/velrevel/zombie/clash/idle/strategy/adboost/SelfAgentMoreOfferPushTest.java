/*
 * Runs SelfAgent's more-games page, offer wall, offer tasks, push notifications and install
 * referrer against the local server. The server serves the app config, the campaigns and the
 * zipped page templates, and it collects the log records. start() mimics a new install in a new
 * process, fetches the config, then sets SelfAgent up in a plain activity. Tests wait for the data
 * and open the page SelfAgent starts as an AdActivity. They drive that page by calling its
 * JavaScript bridge through a prompt, as the page itself would. Results are checked in started
 * intents, notifications, reward callbacks and the records the log server receives.
 */
package com.velrevel.zombie.clash.idle.strategy.adboost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.webkit.JsPromptResult;
import android.webkit.WebView;

import com.android.installreferrer.api.InstallReferrerClient;
import com.velrevel.zombie.clash.idle.strategy.BaseApplication;
import com.velrevel.zombie.clash.idle.strategy.R;
import com.velrevel.zombie.clash.idle.strategy.adboost.listener.AdListener;
import com.velrevel.zombie.clash.idle.strategy.adboost.model.AdConfig;
import com.zenratra.core.plugin.PluginHost;
import com.zenratra.utils.b.JsBridge;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import analytics.Analytics;
import localserver.LocalServer;

/**
 * More games, the offer wall and its tasks, push and the install referrer, with the campaigns
 * and page templates of the local server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class SelfAgentMoreOfferPushTest {

    /**
     * The local server, whose event log holds the records sent since start() cleared it.
     */
    private LocalServer server;
    /**
     * The activity that SelfAgent is set up and resumed with.
     */
    private Activity game;

    /**
     * Polls for up to 10 seconds of wall time, running the main looper before each 10 ms sleep,
     * and fails if done is still false at the end.
     */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /** A process start: the app config from the local server, the self ads set up in a game activity. */
    private void start() throws Exception {
        server = LocalServer.start();
        server.clearEvents();
        Analytics.initialize(RuntimeEnvironment.getApplication());
        Analytics.setupStorage();
        // Robolectric keeps static state between tests, the store included: a new install has
        // no tasks, pushes or referrer read yet, and a new process has SelfAgent not set up.
        for (String key : new String[]{"taskAdDatas", "install_referrer", SelfConstant.APP_LAST_PUSH_TIME,
                SelfConstant.APP_LAST_PUSH_INDEX, SelfConstant.APP_LAST_OPT_PUSH_TIME}) {
            PluginHost.preferences.remove(key);
        }
        // isInit is private and static, so reflection clears it; otherwise initData and onCreate
        // would find it set by an earlier test.
        Field init = SelfAgent.class.getDeclaredField("isInit");
        init.setAccessible(true);
        init.setBoolean(null, false);
        boolean[] fetched = {false};
        // The config is fetched and waited for first, so SelfAgent reads this test's campaigns
        // when it is set up.
        PluginHost.updateConfig(() -> fetched[0] = true);
        idleUntil(() -> fetched[0]);
        game = Robolectric.buildActivity(Activity.class).setup().get();
        // initData runs before onCreate, the order this start uses.
        SelfAgent.initData(game);
        SelfAgent.onCreate(game);
    }

    private static ActivityController<AdActivity> openedPage() {
        // The page intent is taken from the application's started activities and then used to
        // build and set up the AdActivity.
        Intent intent = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<AdActivity> page = Robolectric.buildActivity(AdActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    /** The page's WebView after the page loaded: the app has put the bridge object obj into it. */
    private static WebView loaded(ActivityController<AdActivity> page, String template, String obj) throws Exception {
        WebView web = page.get().findViewById(R.id.legionzombie_webView);
        ShadowWebView view = shadowOf(web);
        // The templates are unzipped under upZipTemplatePath, and the page must load from that
        // local file.
        File file = new File(SelfConstant.upZipTemplatePath, template);
        assertTrue(view.getLastLoadedUrl().endsWith(file.getPath()));
        // The downloaded page asks the bridge for its data.
        assertTrue(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).contains(obj + ".get"));
        // Robolectric's WebView loads nothing, so the page-finished callback is called by hand.
        // The client then injects the bridge object, which shows up in the last evaluated script.
        view.getWebViewClient().onPageFinished(web, view.getLastLoadedUrl());
        assertTrue(view.getLastEvaluatedJavascript().contains("window." + obj + "={"));
        return web;
    }

    /** What obj.method(args) in the page does: the bridge's prompt, answered with JSON text. */
    private static String call(WebView web, String obj, String method, Object... args) throws Exception {
        // For example, call(web, "MoreBridge", "gotoMarketByMore", 1) sends the prefix followed by
        // JSON with obj MoreBridge, method gotoMarketByMore and args [1].
        String message = JsBridge.PREFIX + new JSONObject().put("obj", obj).put("method", method)
                .put("args", new JSONArray(Arrays.asList(args)));
        String[] answer = {null};
        // The result's callback keeps the string the prompt is confirmed with; answer stays null
        // if the bridge never confirms.
        JsPromptResult result = new JsPromptResult(r -> answer[0] = ((JsPromptResult) r).getStringResult());
        shadowOf(web).getWebChromeClient().onJsPrompt(web, "file:///page", message, "", result);
        return answer[0];
    }

    private static String startedLink(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getDataString();
    }

    private static void close(ActivityController<AdActivity> page) {
        // Idling after destroy lets close callbacks posted to the main looper run, such as the
        // offer listener's onAdClosed.
        page.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first record of store with key = value that the log service receives. */
    private Map<String, String> record(String store, String key, String value) throws Exception {
        // Polls every 20 ms for up to 10 seconds and throws if no matching record has arrived.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            for (Map<String, String> record : server.events()) {
                if (store.equals(record.get("logstore")) && value.equals(record.get(key))) {
                    return record;
                }
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no " + store + " record with " + key + "=" + value);
    }

    @Test
    public void moreGamesPageOpensFromDownloadedTemplateWithServerCampaigns() throws Exception {
        start();
        idleUntil(SelfAgent::hasMore);
        // The templates are stored in the app's files directory.
        assertTrue(SelfConstant.upZipTemplatePath.startsWith(game.getFilesDir().getPath()));
        SelfAgent.showMore();
        ActivityController<AdActivity> page = openedPage();
        WebView web = loaded(page, "morewall.htm", "MoreBridge");

        JSONObject data = new JSONObject(call(web, "MoreBridge", "getMoreDatas"));
        assertEquals("More games", data.getString("moreTitle"));
        JSONArray list = data.getJSONArray("list");
        assertEquals(2, list.length());
        assertEquals("Stone Keep", list.getJSONObject(0).getString("title"));
        assertEquals("Sky Forge", list.getJSONObject(1).getString("title"));
        // Index 1 is Sky Forge, the second campaign, so its store link is the one opened.
        call(web, "MoreBridge", "gotoMarketByMore", 1);
        assertEquals("market://details?id=com.example.games.skyforge", startedLink(page.get()));
        call(web, "MoreBridge", "finish");
        assertTrue(page.get().isFinishing());
        close(page);
    }

    @Test
    public void offerWallListsTasksAndOpensATaskPage() throws Exception {
        start();
        idleUntil(() -> SelfAgent.hasOffer(0));
        SelfAgent.showOffer(0);
        ActivityController<AdActivity> page = openedPage();
        WebView web = loaded(page, "offerwall.htm", "OfferBridge");

        // Install tasks only: the follow task is on the other tab (type 1).
        JSONArray list = new JSONObject(call(web, "OfferBridge", "getOfferDatas")).getJSONArray("list");
        assertEquals(1, list.length());
        assertEquals("River Run", list.getJSONObject(0).getString("title"));
        assertEquals(50, list.getJSONObject(0).getInt("coins"));
        call(web, "OfferBridge", "gotoTaskDetial", 0);
        // The task detail replaces the wall in the same WebView, and gotoOffer loads the wall
        // again.
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/taskdetail.htm"));
        JSONObject task = new JSONObject(call(web, "OfferBridge", "getTaskDetailData"));
        assertEquals("River Run", task.getString("title"));
        assertEquals("Earn 50", task.getString("offerTipEarn"));
        call(web, "OfferBridge", "gotoOffer");
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/offerwall.htm"));
        close(page);
    }

    /**
     * Coins passed to the task listener, one entry per reward paid.
     */
    private final List<Integer> rewards = new ArrayList<>();

    /** The River Run task started on its page, then its app installed by the store; heard: the app hears the install. */
    private void startTaskThenInstall(boolean heard) throws Exception {
        start();
        SelfAgent.setTaskActivedListener((context, coins) -> rewards.add(coins));
        idleUntil(() -> SelfAgent.hasOffer(0));
        // showTask opens the task's detail page directly, without the wall.
        OfferAd.getInstance().showTask(0);
        ActivityController<AdActivity> page = openedPage();
        WebView web = loaded(page, "taskdetail.htm", "OfferBridge");
        assertEquals("River Run", new JSONObject(call(web, "OfferBridge", "getTaskDetailData")).getString("title"));
        call(web, "OfferBridge", "gotoFollow");
        assertEquals("market://details?id=com.example.games.riverrun", startedLink(page.get()));
        close(page);
        // Resuming before the app is installed pays nothing.
        SelfAgent.onResume(game);
        assertEquals(new ArrayList<Integer>(), rewards);

        PackageInfo app = new PackageInfo();
        app.packageName = "com.example.games.riverrun";
        // Installing through the shadow package manager sends no broadcast, so heard decides
        // whether the app also gets ACTION_PACKAGE_ADDED.
        shadowOf(game.getPackageManager()).installPackage(app);
        if (heard) {
            installBroadcast();
        }
    }

    private void installBroadcast() {
        game.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.games.riverrun")));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** One install event reaches the log service, and no second one follows. */
    private void assertOneInstallEvent() throws Exception {
        Map<String, String> install = record("adb_info", "_etype", "3");
        assertEquals("6", install.get("_adtype"));
        assertEquals("com.example.games.riverrun", install.get("_pkgname"));
        // The one-second wait gives a duplicate install record time to arrive before the count.
        Thread.sleep(1000);
        assertEquals(1, server.events().stream().filter(r -> "adb_info".equals(r.get("logstore")) && "3".equals(r.get("_etype"))).count());
    }

    @Test
    public void taskStartedOnItsPageRewardsOnceWhenItsAppIsInstalled() throws Exception {
        startTaskThenInstall(true);
        SelfAgent.onResume(game);
        // The second resume must not pay again.
        SelfAgent.onResume(game);
        assertEquals(Arrays.asList(50), rewards);
        assertOneInstallEvent();
        // A finished task leaves the wall.
        assertFalse(SelfAgent.hasOffer(0));
    }

    @Test
    public void taskPaidBeforeItsInstallWasHeardSendsItsInstallEventOnce() throws Exception {
        startTaskThenInstall(false);
        // Without the broadcast, the resume still pays, because the app is found installed.
        SelfAgent.onResume(game);
        assertEquals(Arrays.asList(50), rewards);
        // A late broadcast and another resume must add neither a reward nor a second install
        // record.
        installBroadcast();
        SelfAgent.onResume(game);
        assertEquals(Arrays.asList(50), rewards);
        assertOneInstallEvent();
    }

    @Test
    public void offerListenerHearsEachCloseAfterTheFirst() throws Exception {
        start();
        idleUntil(() -> SelfAgent.hasOffer(0));
        List<String> heard = new ArrayList<>();
        OfferAd.getInstance().setAdListener(new AdListener() {
            public void onAdClicked() { heard.add("clicked"); }
            public void onAdError(String msg) { heard.add("error " + msg); }
            public void onAdLoaded() { }
            public void onAdClosed() { heard.add("closed"); }
        });
        SelfAgent.showOffer(0);
        close(openedPage());
        SelfAgent.showOffer(0);
        close(openedPage());
        // OfferAd is a singleton, so the listener is removed before it can hear other tests.
        OfferAd.getInstance().setAdListener(null);
        // Two shows and two closes give two closed calls and no click or error.
        assertEquals(Arrays.asList("closed", "closed"), heard);
    }

    @Test
    public void campaignPushIsPostedAndItsClickHandledOnResume() throws Exception {
        start();
        // One notification is posted for the campaign, titled with its name.
        SelfAgent.showPush(game);
        List<Notification> posted = shadowOf((NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("River Run", posted.get(0).extras.getString(Notification.EXTRA_TITLE));

        // The tap intent opens UnityPlayerActivity. Resuming with an activity built from it must
        // send the push-click record.
        Intent click = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        assertTrue(click.getComponent().getClassName().endsWith(".UnityPlayerActivity"));
        SelfAgent.onResume(Robolectric.buildActivity(Activity.class, click).setup().get());
        record("app_msg_push", "etype", "2");
    }

    @Test
    public void regularPushHoldsTheCampaignPushBackUntilItsInterval() throws Exception {
        start();
        NotificationManager manager = (NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE);
        for (int i = 0; i < 2; i++) {
            AdConfig before = AdConfig.getInstance();
            // Each call fetches the app config again, seen as a new AdConfig instance, and posts
            // one more notification.
            PushAd.getInstance().showPush(game);
            // The app config is fetched again and its campaigns read.
            idleUntil(() -> AdConfig.getInstance() != before);
            assertEquals(i + 1, shadowOf(manager).getAllNotifications().size());
        }
        List<String> titles = new ArrayList<>();
        for (Notification n : shadowOf(manager).getAllNotifications()) {
            titles.add(n.extras.getString(Notification.EXTRA_TITLE));
        }
        // The two notifications are one regular push and the campaign push.
        assertTrue(titles.containsAll(Arrays.asList("Your keep needs you", "River Run")));
    }

    @Test
    public void installReferrerIsReadAtStart() throws Exception {
        // The referrer is set before start so that start reads it. The finally block restores the
        // organic value for later tests.
        InstallReferrerClient.setInstallReferrer("utm_source=news&utm_medium=email&utm_campaign=spring");
        try {
            start();
            // The stored install_referrer flag shows the referrer was read; its utm fields then
            // reach the log server as a google_source record.
            idleUntil(() -> PluginHost.preferences.getBoolean("install_referrer"));
            Map<String, String> record = record("google_source", "_utm_source", "news");
            assertEquals("email", record.get("_utm_medium"));
            assertEquals("spring", record.get("_utm_campaign"));
        } finally {
            InstallReferrerClient.setInstallReferrer(InstallReferrerClient.ORGANIC_REFERRER);
        }
    }
}
