/*
 * Robolectric tests drive SelfAgent's static calls the way the game makes them: the exit dialog,
 * the floating icon, and the rotation and page filtering of native ad data. There are two ways to
 * load data. start() fetches the config from the running LocalServer, then calls initData and
 * onCreate on a fresh activity. config() writes JSON straight into preferences under
 * "last_app_cfg" and reruns initData, with no network involved. The main looper is idled by hand
 * after each UI step, because posted work runs only when a test drains it.
 */
package com.velrevel.zombie.clash.idle.strategy.adboost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velrevel.zombie.clash.idle.strategy.BaseApplication;
import com.velrevel.zombie.clash.idle.strategy.ExitListener;
import com.velrevel.zombie.clash.idle.strategy.R;
import com.velrevel.zombie.clash.idle.strategy.adboost.model.NativeAdData;
import com.zenratra.core.plugin.PluginHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import localserver.LocalServer;

/** The self ads the game calls, with the campaigns of the local server's config. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class SelfAgentTest {

    /**
     * Polls the condition for up to 10 s of wall time, draining the main looper on each round so
     * that posted callbacks can run. The final assert fails the test if the condition never held.
     */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // The short sleep lets work on other threads, such as the config fetch or image
            // loading, move forward between idles.
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Fetches the app config from the local server and starts the self ads in a game activity. */
    private static Activity start() throws Exception {
        LocalServer.start();
        // A one-element array lets the callback lambda set a flag, since a lambda may capture only
        // effectively final locals.
        boolean[] fetched = {false};
        PluginHost.updateConfig(() -> fetched[0] = true);
        idleUntil(() -> fetched[0]);
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // initData runs only after the fetch has finished, so it reads the fetched config, and it
        // runs before onCreate, the order kept everywhere here.
        SelfAgent.initData(game);
        SelfAgent.onCreate(game);
        return game;
    }

    private static ActivityController<AdActivity> openedPage() {
        // getNextStartedActivity pops the intent that SelfAgent queued, or returns null if none
        // was queued. So this must follow a call that opens the page. setup() then takes the
        // AdActivity built from that intent through create, start and resume.
        Intent intent = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<AdActivity> page = Robolectric.buildActivity(AdActivity.class, intent).setup();
        // Idling lets layout and callbacks posted during setup finish before views are queried.
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    @Test
    public void exitDialogAnswersNoThenExit() throws Exception {
        Activity game = start();
        List<String> answers = new ArrayList<>();
        ExitListener listener = new ExitListener() {
            public void onExit() { answers.add("exit"); }
            public void onNo() { answers.add("no"); }
        };

        SelfAgent.showExit(game, listener);
        ActivityController<AdActivity> dialog = openedPage();
        assertEquals(View.VISIBLE, dialog.get().findViewById(R.id.legionzombie_exitAd).getVisibility());
        // A second back press while the dialog is up opens nothing.
        SelfAgent.showExit(game, listener);
        // The first intent was already popped by openedPage, so null here means the second
        // showExit queued nothing.
        assertNull(shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity());
        dialog.get().findViewById(R.id.legionzombie_exitNo).performClick();
        // The answers are checked only after the click, destroy and idle have all run, so the
        // listener has been reached by then.
        dialog.destroy();
        shadowOf(Looper.getMainLooper()).idle();
        // The list keeps the order of calls: after No it holds only "no", and after Yes it holds
        // "no" then "exit".
        assertEquals(Arrays.asList("no"), answers);

        SelfAgent.showExit(game, listener);
        dialog = openedPage();
        dialog.get().findViewById(R.id.legionzombie_exitYes).performClick();
        dialog.destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("no", "exit"), answers);
    }

    /**
     * Depth-first search that returns the first IconAdView in the tree, or null. The instanceof
     * test in the loop condition means a plain View never enters the loop.
     */
    private static IconAdView findIcon(View view) {
        if (view instanceof IconAdView) {
            return (IconAdView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            IconAdView found = findIcon(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void iconShowsWhereAskedAndReportsItsClick() throws Exception {
        Activity game = start();
        assertTrue(SelfAgent.hasIcon());
        int[] clicks = {0};
        // Traced from the asserts below: x=10 gives translationX 10, y=20 gives translationY -20
        // (the sign flips), and 120 and 90 become the layout width and height.
        SelfAgent.showIcon(game, 10, 20, 120, 90, () -> clicks[0]++);
        shadowOf(Looper.getMainLooper()).idle();

        IconAdView icon = findIcon(game.getWindow().getDecorView());
        assertNotNull(icon);
        assertEquals(120, icon.getLayoutParams().width);
        assertEquals(90, icon.getLayoutParams().height);
        assertEquals(10f, icon.getTranslationX(), 0f);
        assertEquals(-20f, icon.getTranslationY(), 0f);
        ImageView image = (ImageView) icon.getChildAt(0);
        // The icon image arrives asynchronously, so the click waits until a drawable is set.
        idleUntil(() -> image.getDrawable() != null);

        image.performClick();
        assertEquals(1, clicks[0]);
        // The click reports once to the callback and starts a market URI from the game activity,
        // for the package in the campaign config.
        assertEquals("market://details?id=com.example.games.skyforge",
                shadowOf(game).getNextStartedActivity().getDataString());

        SelfAgent.hideIcon(game);
        assertNull(icon.getParent());
    }

    /**
     * Reduces ad data to package names so that order and content can be compared as plain lists.
     */
    private static List<String> pkgs(List<NativeAdData> list) {
        List<String> names = new ArrayList<>();
        for (NativeAdData data : list) {
            names.add(data.adData.pkgname);
        }
        return names;
    }

    private static void config(String json) {
        // The JSON uses unquoted keys and single quotes, so initData's parser must accept that
        // lenient form.
        PluginHost.preferences.putString("last_app_cfg", json);
        SelfAgent.initData(PluginHost.appContext);
    }

    @Test
    public void nativeDataTurnsRoundAndKeepsToItsPages() {
        // Campaign a has no page list, b lists shop and home, and c lists level.
        config("{selfads:{native:[{pkgname:a},{pkgname:b,page:'shop,home'},{pkgname:c,page:level}]}}");
        // Each plain getNativeAdData() call returns the next campaign in turn: a, then b, then c.
        assertEquals("a", SelfAgent.getNativeAdData().adData.pkgname);
        assertEquals("b", SelfAgent.getNativeAdData().adData.pkgname);
        assertEquals("c", SelfAgent.getNativeAdData().adData.pkgname);
        // A page filter keeps campaigns with no page list plus those naming the page. So "level"
        // gives a and c, and "home" gives a and b.
        assertEquals(Arrays.asList("a", "c"), pkgs(SelfAgent.getSelfNativeAdData("level", 5)));
        assertEquals(Arrays.asList("a", "b"), pkgs(SelfAgent.getSelfNativeAdData("home", 2)));
    }

    @Test
    public void controlTurnsAdsOffByTypeAndPage() {
        // 'selfnative' turns self native data off on every page, while 'native:shop' turns native
        // data off only on shop.
        config("{ctrl:{ads:['selfnative','native:shop']},selfads:{native:[{pkgname:a}]}}");
        assertNull(SelfAgent.getSelfNativeAdData("home", 1));
        assertNull(SelfAgent.getNativeAdData("shop"));
        // The control entries leave home untouched, so campaign a still comes back there.
        assertEquals("a", SelfAgent.getNativeAdData("home").adData.pkgname);
    }
}
