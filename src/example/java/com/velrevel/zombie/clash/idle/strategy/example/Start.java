package com.velrevel.zombie.clash.idle.strategy.example;

import android.app.Application;

import com.unity3d.player.UnityPlayer;

import localserver.LocalServer;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The program's start: runs under Robolectric (its host here) and does the Unity game's part,
 * printing each message that reaches UnityPlayer.UnitySendMessage.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class Start {

    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = JUnitCore.runClasses(Start.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @org.junit.Test
    public void run() {
        UnityPlayer.receiver = (object, method, message) ->
                System.out.println("to Unity " + object + "." + method + ": " + message);
        System.out.println("local server at " + LocalServer.start().baseUrl());
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("started " + app.getClass().getName() + " (" + app.getPackageName() + ")");
    }
}
