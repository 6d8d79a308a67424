/*
 * Stand-in for the ad SDK's 2.0 interstitial, which no registry serves: a load is answered as received,
 * and a shown ad as opened, exposed and then closed, on the main looper; nothing is drawn.
 */
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class UnifiedInterstitialAD {
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final UnifiedInterstitialADListener listener;

	public UnifiedInterstitialAD(Activity activity, String appId, String posId, UnifiedInterstitialADListener listener) {
		this.listener = listener;
	}

	public void loadAD() {
		mainHandler.post(() -> listener.onADReceive());
	}

	public void show() {
		mainHandler.post(() -> {
			listener.onADOpened();
			listener.onADExposure();
			mainHandler.post(() -> listener.onADClosed());
		});
	}
}
