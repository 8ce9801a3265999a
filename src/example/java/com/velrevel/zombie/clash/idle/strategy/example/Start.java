package com.velrevel.zombie.clash.idle.strategy.example;

import android.app.Application;

import com.unity3d.player.UnityPlayer;

import analytics2.EventDataSdk;
import localserver.LocalServer;

import org.junit.BeforeClass;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

/**
 * The program's start: runs under Robolectric (its host here) and does the Unity game's part,
 * printing each message that reaches UnityPlayer.UnitySendMessage.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = JUnitCore.runClasses(Start.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** The server runs before Robolectric creates the app from the manifest. */
    @BeforeClass
    public static void startServer() {
        System.out.println("local server at " + LocalServer.start().baseUrl());
    }

    @org.junit.Test
    public void run() throws Exception {
        UnityPlayer.receiver = (object, method, message) ->
                System.out.println("to Unity " + object + "." + method + ": " + message);
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("started " + app.getClass().getName() + " (" + app.getPackageName() + ")");

        // The game's trackEvents(tag, map): UnityPlayerActivity hands it to EventDataSdk.
        Map<String, String> level = new HashMap<>();
        level.put("model", "main");
        level.put("level_id", "1");
        EventDataSdk.trackEvent("levelenter", level);
        for (Map<String, String> event : LocalServer.start().awaitEvents(1, 10000)) {
            System.out.println("log server got " + event.get("event_name") + ": " + event);
        }
    }
}
