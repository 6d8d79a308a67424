package com.my.FishCN.huawei;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: Android launches the program at its launcher activity, then the game's scripts call each job
 * once. The log, with each message that reaches Unity (tag "Unity"), goes to stdout.
 * Run: mvn test -Dtest=UnityExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityExample {
	@Test
	public void run() {
		ShadowLog.stream = System.out;
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Intent next = shadowOf(Robolectric.buildActivity(SplashActivity.class, launch).setup().get()).getNextStartedActivity();
		ActivityController<AdMobUnityActivity> controller = Robolectric.buildActivity(AdMobUnityActivity.class, next).setup();
		AdMobUnityActivity game = controller.get();

		game.GetProductDetails();
		game.GetCutOut();
		AdMobUnityActivity.showTipsInUiThread("Welcome", Toast.LENGTH_SHORT);
		game.ShowQQBanner();
		game.ShowQQBanner2();
		idle();
		game.hideQQBanner();
		game.loadQQInterstitial();
		game.loadQQInterstitial2();
		idle();
		game.showQQInterstitial();
		idle();
		game.showQQInterstitial2();
		idle();
		AdMobUnityActivity.PurchaseItem(game, "cashPack1", "6.00", "Cash Pack 1", "A small pack of coins");
		idle();
		AdMobUnityActivity.CheckRequestId(game);
		idle();
		AdMobUnityActivity.UserRate(game);
		AdMobUnityActivity.DownloadGame(game, "1");
		game.EnableSplashAd();
		controller.pause();

		// the next launch shows the splash ad before the game
		Robolectric.buildActivity(SplashActivity.class, launch).setup();
		idle();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
