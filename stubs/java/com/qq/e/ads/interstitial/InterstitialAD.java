/*
 * Stand-in for the ad SDK's 1.0 interstitial, which no registry serves: a load is answered as received,
 * and a shown ad as closed, on the main looper; nothing is drawn.
 */
package com.qq.e.ads.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAD {
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private AbstractInterstitialADListener listener;

	public InterstitialAD(Activity activity, String appId, String posId) {
	}

	public void setADListener(AbstractInterstitialADListener listener) {
		this.listener = listener;
	}

	public void loadAD() {
		mainHandler.post(() -> listener.onADReceive());
	}

	public void showAsPopupWindow() {
		mainHandler.post(() -> listener.onADClosed());
	}
}
