/*
 * Drives the app as the Unity game would, under Robolectric inside a JUnit run that main starts.
 * The test installs a receiver on UnityPlayer that records every message in toUnity. It then
 * starts UnityPlayerActivity and alternates calls to the activity's static methods with waitFor.
 * waitFor spins the main looper until a wanted marker shows up in toUnity. The steps run in a
 * fixed order: the server starts before the activity is built, and the consent answer comes before
 * ad availability is checked.
 */
package com.velrevel.zombie.clash.idle.strategy.example;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.unity3d.player.UnityPlayer;
import com.velrevel.zombie.clash.idle.strategy.R;
import com.velrevel.zombie.clash.idle.strategy.UnityPlayerActivity;
import com.velrevel.zombie.clash.idle.strategy.adboost.AdActivity;
import com.velrevel.zombie.clash.idle.strategy.adboost.IconAdView;

import localserver.LocalServer;

import org.junit.BeforeClass;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * The program's start: runs under Robolectric (its host here) and does the Unity game's part:
 * the activity starts from the manifest, the game calls UnityPlayerActivity's static methods, and
 * each message that reaches UnityPlayer.UnitySendMessage is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    /**
     * Every message sent to Unity, one per line. The waits search it for markers such as onEnd,
     * onRewarded and onNo, so it is never cleared during the run.
     */
    private static final StringBuilder toUnity = new StringBuilder();

    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = JUnitCore.runClasses(Start.class);
        // Prints each failure's trace, then exits 0 only when every test passed, else 1.
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** The server runs before Robolectric creates the app from the manifest. */
    @BeforeClass
    public static void startServer() {
        System.out.println("local server at " + LocalServer.start().baseUrl());
    }

    /** Runs the main looper until done holds or ten seconds pass. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 500 rounds of 20 ms, which gives the ten-second cap. A supplier that is never
        // true, such as () -> false, waits the full ten seconds so that delayed tasks get their
        // turn.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // One more idle after the loop runs whatever the last step posted, even when done was
        // already true.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Depth-first search that checks the children before the view itself, so the first match in
     * child order wins. It returns null when nothing under view has the type.
     */
    private static View find(View view, Class<?> type) {
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return type.isInstance(view) ? view : null;
    }

    private static void say(String call, Object answer) {
        System.out.println("game: " + call + " -> " + answer);
    }

    @org.junit.Test
    public void run() throws Exception {
        // The receiver is set before the activity is built, so messages sent while the activity is
        // created are captured too.
        UnityPlayer.receiver = (object, method, message) -> {
            toUnity.append(message).append('\n');
            System.out.println("to Unity " + object + "." + method + ": " + message);
        };
        // The game collects its own consent, so the policy dialog is not shown automatically.
        UnityPlayerActivity.autoShowPolicy(false);
        ActivityController<UnityPlayerActivity> activity =
                Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        // The quoted form matches onEnd as a JSON string inside a message. The consent answer is
        // given only after it arrives.
        waitFor(() -> toUnity.indexOf("\"onEnd\"") >= 0);
        UnityPlayerActivity.setPolicyResult(true);
        waitFor(() -> UnityPlayerActivity.hasVideo("main") && UnityPlayerActivity.hasInterstitial("pause"));

        say("getGeo()", UnityPlayerActivity.getGeo());
        say("getAreaCode()", UnityPlayerActivity.getAreaCode());
        say("isEu()", UnityPlayerActivity.isEu());
        say("hasVideo(main)", UnityPlayerActivity.hasVideo("main"));
        UnityPlayerActivity.showVideo("main");
        waitFor(() -> toUnity.indexOf("onRewarded") >= 0);
        say("hasInterstitial(pause)", UnityPlayerActivity.hasInterstitial("pause"));
        UnityPlayerActivity.showInterstitial("pause");
        UnityPlayerActivity.showInterstitial("pause", 1);
        // Waits the full ten seconds so that the interstitial posted for one second later gets its
        // turn on the looper.
        waitFor(() -> false);
        UnityPlayerActivity.showBanner();
        waitFor(() -> false);
        UnityPlayerActivity.hideBanner();
        say("hasIcon()", UnityPlayerActivity.hasIcon());
        UnityPlayerActivity.showIcon(20, 200, 60, 60);
        waitFor(() -> false);
        // The icon view is found under the window's decor view, and its first child takes the tap.
        System.out.println("player: taps the icon");
        ((ViewGroup) find(activity.get().getWindow().getDecorView(), IconAdView.class)).getChildAt(0).performClick();
        waitFor(() -> toUnity.indexOf("onIconClick") >= 0);
        UnityPlayerActivity.hideIcon();

        Map<String, String> level = new HashMap<>();
        level.put("model", "main");
        level.put("level_id", "1");
        UnityPlayerActivity.trackEvents("levelenter", level);
        // Gives the logged event a second before the server's events are read. Only entries that
        // carry an event_name are printed.
        Thread.sleep(1000);
        for (Map<String, String> event : LocalServer.start().events()) {
            if (event.containsKey("event_name")) {
                System.out.println("log server got " + event.get("event_name") + ": " + event);
            }
        }

        UnityPlayerActivity.onDiyBackPressed();
        waitFor(() -> false);
        // Robolectric records started activities instead of launching them, so the exit dialog is
        // built here from the recorded intent.
        Intent exit = shadowOf(activity.get()).getNextStartedActivity();
        ActivityController<AdActivity> dialog = Robolectric.buildActivity(AdActivity.class, exit).setup();
        System.out.println("player: answers No in the exit dialog");
        dialog.get().findViewById(R.id.legionzombie_exitNo).performClick();
        dialog.destroy();
        waitFor(() -> toUnity.indexOf("onNo") >= 0);
        activity.pause().stop().destroy();
    }
}
