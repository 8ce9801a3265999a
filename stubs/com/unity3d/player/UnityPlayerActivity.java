/*
 * Stand-in for the Unity engine's host activity (com.unity3d.player.UnityPlayerActivity).
 * The engine itself is not rebuilt: this is a plain Activity that the project's host extends.
 */
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayerActivity extends Activity {
}
