/*
 * Stand-in for the ad SDK's splash ad, which no registry serves: it shows a plain orange area in the
 * container in place of an ad, then reports it dismissed on the main looper.
 */
package com.qq.e.ads.splash;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

public class SplashAD {
	public SplashAD(Activity activity, ViewGroup container, String appId, String posId, SplashADListener listener) {
		View placeholder = new View(activity);
		placeholder.setBackgroundColor(Color.rgb(255, 152, 0));
		container.addView(placeholder, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		new Handler(Looper.getMainLooper()).post(listener::onADDismissed);
	}
}
