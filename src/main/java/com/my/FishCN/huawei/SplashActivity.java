/*
 * Decides at launch whether a splash ad comes before the game. When the "splashAd" entry in the
 * "user_info" preferences is exactly "true", it fills an empty frame with a splash ad and waits
 * for the ad's dismissal or failure callback. Otherwise, and after either callback, it starts
 * AdMobUnityActivity and finishes itself, so the splash screen does not stay behind the game.
 */
package com.my.FishCN.huawei;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.FrameLayout;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

public class SplashActivity extends Activity implements SplashADListener {
	private static final String TAG = "SplashActivity ";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing key reads as "", so any stored value other than "true", and no value at all,
		// skips the ad.
		if ("true".equals(getSharedPreferences("user_info", Context.MODE_PRIVATE).getString("splashAd", ""))) {
			Log.i(TAG, "show splash ad");
			FrameLayout container = new FrameLayout(this);
			setContentView(container);
			new SplashAD(this, container, AdMobUnityActivity.QQ_ADS_APP_ID, AdMobUnityActivity.QQ_ADS_SPLASH_ID, this);
		} else {
			startGame();
		}
	}

	private void startGame() {
		startActivity(new Intent(this, AdMobUnityActivity.class));
		finish();
	}

	@Override
	public void onADDismissed() {
		Log.i(TAG, "splash ad dismissed");
		startGame();
	}

	@Override
	public void onNoAD(AdError error) {
		Log.i(TAG, String.format("splash onNoAD, eCode = %d, eMsg = %s", error.getErrorCode(), error.getErrorMsg()));
		startGame();
	}
}
