/*
 * Stand-in for the Unity engine's UnityPlayerActivity (no registry serves Unity): a plain Activity
 * that the game's main activity extends; no engine runs in it.
 */
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayerActivity extends Activity {
}
