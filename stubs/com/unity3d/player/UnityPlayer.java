/*
 * Stand-in for the Unity engine's UnityPlayer: UnitySendMessage hands each message to the
 * receiver set by whoever runs the program (the start example prints them, tests check them).
 */
package com.unity3d.player;

public class UnityPlayer {

    /** Receives what the Android layer sends to the game's scene objects. */
    public interface MessageReceiver {
        void onMessage(String gameObject, String method, String message);
    }

    public static volatile MessageReceiver receiver;

    /**
     * Drops the message when no receiver is set; in Unity this passes it to the named scene
     * object's method in the running engine.
     */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        MessageReceiver r = receiver;
        if (r != null) {
            r.onMessage(gameObject, method, message);
        }
    }
}
