/*
 * Stand-in for the Unity engine's UnityPlayer (no registry serves Unity): UnitySendMessage logs each
 * message under the tag "Unity" instead of handing it to the game's scripts.
 */
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {
	private static final String TAG = "Unity";

	public static void UnitySendMessage(String gameObject, String method, String message) {
		Log.i(TAG, gameObject + "." + method + "(" + message + ")");
	}
}
