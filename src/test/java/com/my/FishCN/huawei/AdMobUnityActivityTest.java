/*
 * Robolectric tests of AdMobUnityActivity and SplashActivity. They call the activity's methods the
 * way the game's scripts would and check the effects through Robolectric's recorded log (tag
 * "Unity" for messages to the game, "HuaweiSDK " for the activity's trace), the window manager's
 * added views, shared preferences and started intents. Each test first runs start(), which resets
 * the activity's static fields and the stub's payment answer and then builds a fresh activity,
 * since statics would otherwise carry over between tests in one JVM. The stubs post their answers
 * to the main looper, so tests call idle() before checking what those answers trigger.
 */
package com.my.FishCN.huawei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Insets;
import android.graphics.Rect;
import android.os.Looper;
import android.view.DisplayCutout;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.huawei.android.hms.agent.HMSAgent;
import com.qq.e.ads.banner.BannerView;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class AdMobUnityActivityTest {
	private static final String LOADED = "AdBanner.NotifyQQInterstitialLoaded(Test)";
	private ActivityController<AdMobUnityActivity> controller;
	private AdMobUnityActivity game;

	@Before
	public void start() throws Exception {
		// a new process: the activity's static state as Android gives it
		for (String name : new String[] {"loginFlag", "pendingPurchase", "isCutOutDeviceFlag", "purchaseId"}) {
			Field field = staticField(name);
			field.set(null, field.getType() == boolean.class ? false : null);
		}
		// The stub's payment answer is static too, so a test that sets it to paid would otherwise
		// leak into the next one.
		HMSAgent.Pay.resultCode = HMSAgent.Pay.NOT_PAID;
		// setup() takes the activity through create, start and resume; the first test shows that
		// by its end the stubs' connect, update-check and sign-in answers have already been
		// delivered.
		controller = Robolectric.buildActivity(AdMobUnityActivity.class).setup();
		game = controller.get();
	}

	@Test
	public void startUpConnectsGoesFullScreenChecksForUpdatesAddsTheOverlayAndSignsIn() throws Exception {
		assertNotNull(game.productDetailString);
		assertTrue((game.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0);
		assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES,
				game.getWindow().getAttributes().layoutInDisplayCutoutMode);
		// 0 is the stub checkUpdate's fixed answer, so this only proves the check ran and its
		// result was logged.
		assertTrue(log("HuaweiSDK ").contains("check app update rst:0"));
		assertNotNull(overlay());
		// Sign-in success is kept in a static flag, read here by reflection.
		assertEquals(true, staticField("loginFlag").get(null));
	}

	@Test
	public void productListGivesEachKnownProductWithItsPrice() {
		game.GetProductDetails();
		// One message carries every catalogue product as name|price pairs joined by '|'; the log
		// holding only this entry also shows that start-up sent nothing to Unity.
		assertEquals(List.of("GameEngine.NotifyProductLoaded(cashPack1|6.00|cashPack2|12.00|cashPack3|30.00|cashPack4|68.00"
				+ "|cashPack5|128.00|cashPack6|328.00|limitPack|1.00)"), log("Unity"));
	}

	@Test
	public void cutOutIsReportedOnceInsetsWithACutoutReachTheContent() {
		game.GetCutOut();
		// An 80-pixel cutout along the top edge; the first call, made before any insets arrived,
		// answers 0, and the same call answers 1 once these insets reach the content view.
		DisplayCutout cutout = new DisplayCutout(Insets.of(0, 80, 0, 0), null, new Rect(0, 0, 100, 80), null, null);
		game.findViewById(android.R.id.content).dispatchApplyWindowInsets(
				new WindowInsets.Builder().setDisplayCutout(cutout).build());
		game.GetCutOut();
		assertEquals(List.of("GameEngine.NotifyCutOut(0)", "GameEngine.NotifyCutOut(1)"), log("Unity"));
	}

	@Test
	public void aPurchaseWaitingForSignInGoesOnOnceSignedIn() throws Exception {
		// Forced signed-out, the purchase waits: no request id is stored until idle() delivers the
		// stub's sign-in, after which the payment runs and the stub's unpaid answer (-1) is logged
		// as a failure.
		staticField("loginFlag").set(null, false);
		purchase();
		assertEquals("", storedRequestId());
		idle();
		assertEquals(true, staticField("loginFlag").get(null));
		assertTrue(log("HuaweiSDK ").contains("PMS pay: onResult: pay fail=-1\n"));
	}

	@Test
	public void purchaseDeliversNothingUnpaidOrUnverifiedAndClearsTheRequestId() {
		// A stored request id marks a purchase in progress; an unpaid answer sends FAIL to Unity
		// and removes that id.
		purchase();
		assertFalse(storedRequestId().isEmpty());
		idle();
		assertEquals(List.of("GameEngine.PurchaseCorns(FAIL)"), log("Unity"));
		assertEquals("", storedRequestId());

		// paid, but signed without the store's key: the order check fails too
		ShadowLog.clear();
		// The stub now reports paid but puts no signature on its answers, so verification cannot
		// pass; the log shows the order was queried as well, and Unity still gets FAIL with the id
		// cleared.
		HMSAgent.Pay.resultCode = 0;
		purchase();
		idle();
		assertTrue(log("HuaweiSDK ").contains("game checkPay:   retCode=0"));
		assertEquals(List.of("GameEngine.PurchaseCorns(FAIL)"), log("Unity"));
		assertEquals("", storedRequestId());
	}

	@Test
	public void unfinishedOrderStaysWhilePendingAndIsClearedOnAFinalAnswer() {
		// The stub answers both the payment and the order query with this code, so the order stays
		// pending and its id stays stored; the expected log text is built from that still-stored
		// id.
		HMSAgent.Pay.resultCode = 30002;
		purchase();
		idle();
		// pending: the order is checked, and kept while it stays pending
		assertTrue(log("HuaweiSDK ").contains("game checkPay: begin=" + storedRequestId()));

		HMSAgent.Pay.resultCode = HMSAgent.Pay.NOT_PAID;
		// A final unpaid answer to the re-check ends the order and clears the stored id.
		AdMobUnityActivity.CheckRequestId(game);
		idle();
		assertEquals("", storedRequestId());

		// nothing stored: no order is asked for, so even a paid answer sends nothing
		HMSAgent.Pay.resultCode = 0;
		AdMobUnityActivity.CheckRequestId(game);
		idle();
		assertEquals(Collections.emptyList(), log("Unity"));
	}

	@Test
	public void tipsShowAToastFromAnyThread() throws Exception {
		// The call comes from a plain background thread; the toast is checked only after that
		// thread has ended and the main looper has run its posted work.
		Thread thread = new Thread(() -> AdMobUnityActivity.showTipsInUiThread("tip", Toast.LENGTH_SHORT));
		thread.start();
		thread.join();
		idle();
		assertEquals("tip", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void bannersShowInTheOverlayUntilItIsRemoved() {
		game.ShowQQBanner();
		game.ShowQQBanner2();
		idle();
		ViewGroup overlay = overlay();
		// Both banners land in the one LinearLayout overlay that start-up added to the window, the
		// 1.0 banner first and the 2.0 banner second.
		assertTrue(overlay.getChildAt(0) instanceof BannerView);
		assertTrue(overlay.getChildAt(1) instanceof UnifiedBannerView);
		game.hideQQBanner();
		idle();
		// hideQQBanner removes the whole overlay from the window manager, not just the banners
		// inside it.
		assertFalse(windowViews().contains(overlay));
	}

	@Test
	public void interstitialsAreShownWhenLoadedAndReloadedOfTheirOwnKindAfterClosing() {
		game.loadQQInterstitial();
		game.loadQQInterstitial2();
		idle();
		// Each load reports loaded to Unity once the stub answers.
		assertEquals(List.of(LOADED, LOADED), log("Unity"));
		game.showQQInterstitial();
		idle();
		game.showQQInterstitial2();
		idle();
		// Showing makes the stub close the ad, and each close reloads an interstitial of the same
		// version, which gives two more loaded messages and two load entries per version.
		assertEquals(List.of(LOADED, LOADED, LOADED, LOADED), log("Unity"));
		List<String> calls = log("HuaweiSDK ");
		assertEquals(2, Collections.frequency(calls, "loadQQInterstitial  enter  =="));
		assertEquals(2, Collections.frequency(calls, "loadQQInterstitial 2.0 enter  =="));
	}

	@Test
	public void interstitialsStayOffWhileHmsConnectFailedAndReportNoAd() {
		// With this connect result set, neither load reaches Unity.
		game.huaweiConnectResult = 907135000;
		game.loadQQInterstitial();
		game.loadQQInterstitial2();
		idle();
		assertEquals(Collections.emptyList(), log("Unity"));
		game.huaweiConnectResult = 0;
		game.loadQQInterstitial();
		game.loadQQInterstitial2();
		idle();
		// Ads loaded while the connect result was 0 stay loaded, but with the failed result set
		// again, showing them closes and reloads nothing, so the log keeps its two loaded
		// messages.
		game.huaweiConnectResult = 907135000;
		game.showQQInterstitial();
		game.showQQInterstitial2();
		idle();
		assertTrue(game.qqInterstitialLoaded);
		assertEquals(List.of(LOADED, LOADED), log("Unity"));
		// A no-ad callback on the 1.0 listener is reported to Unity as failed.
		game.qqInterstitialListener.onNoAD(new AdError(5004, "no ad"));
		assertEquals(List.of(LOADED, LOADED, "AdBanner.NotifyQQInterstitialFailed(Test)"), log("Unity"));
	}

	@Test
	public void rateOpensThisAppInTheStoreOrToastsWhenTheStoreIsMissing() {
		// The first call opens this app's page in the store app; after checkActivities(true),
		// Robolectric throws when no activity matches, and the activity answers that with a toast.
		AdMobUnityActivity.UserRate(game);
		Intent intent = shadowOf(game).getNextStartedActivity();
		assertEquals("com.huawei.appmarket", intent.getComponent().getPackageName());
		assertEquals("appmarket://details?id=com.my.FishCN.huawei", intent.getDataString());
		shadowOf(game.getApplication()).checkActivities(true);
		AdMobUnityActivity.UserRate(game);
		assertNotNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void otherGameOpensItsStorePageOrToastsOnAnIndexThatIsNoNumber() {
		// The index is parsed as a number and mapped to another game's store page; text that is
		// not a number ends in a toast instead of an exception.
		AdMobUnityActivity.DownloadGame(game, "3");
		assertEquals("appmarket://details?id=com.mygame.charmheroes.huawei", shadowOf(game).getNextStartedActivity().getDataString());
		AdMobUnityActivity.DownloadGame(game, "third");
		assertNotNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void floatWindowIsShownOnResumeAndHiddenOnPause() {
		// onResume already ran inside setup(), which showed the float window; pausing hides it.
		assertEquals(List.of("float window shown"), log("HMSAgent"));
		controller.pause();
		assertEquals(List.of("float window shown", "float window hidden"), log("HMSAgent"));
	}

	@Test
	public void splashSwitchShowsTheSplashAdBeforeTheGameOnTheNextLaunch() {
		// EnableSplashAd stores the switch that SplashActivity reads, so the splash built next
		// adds its ad frame as the one content child, and by the end of setup() it has started the
		// game and is finishing.
		game.EnableSplashAd();
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertEquals(1, ((ViewGroup) splash.findViewById(android.R.id.content)).getChildCount());
		assertEquals(AdMobUnityActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void launchWithoutTheSwitchGoesStraightToTheGame() {
		// create() is enough, because without the switch onCreate starts the game at once and sets
		// no content view.
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).create().get();
		assertEquals(0, ((ViewGroup) splash.findViewById(android.R.id.content)).getChildCount());
		assertEquals(AdMobUnityActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	/**
	 * Only the messages of one exact tag, in logging order; "HuaweiSDK " has a trailing space that
	 * callers must keep.
	 */
	private static List<String> log(String tag) {
		return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
	}

	private static Field staticField(String name) throws Exception {
		Field field = AdMobUnityActivity.class.getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}

	private void purchase() {
		AdMobUnityActivity.PurchaseItem(game, "cashPack1", "6.00", "Cash Pack 1", "A small pack of coins");
	}

	private String storedRequestId() {
		// The same preference file and key in which the activity keeps a purchase's request id; ""
		// means none is stored.
		return game.getSharedPreferences("RequestIdStore", Context.MODE_PRIVATE).getString("requestId", "");
	}

	private List<View> windowViews() {
		// Every view added to the window through the window manager, used to find the ad overlay
		// or to prove it is gone.
		return ((ShadowWindowManagerImpl) shadowOf(game.getWindowManager())).getViews();
	}

	private LinearLayout overlay() {
		// The first LinearLayout among the window's views, or null when there is none.
		return (LinearLayout) windowViews().stream().filter(view -> view instanceof LinearLayout).findFirst().orElse(null);
	}

	private static void idle() {
		// Runs the tasks due on the main looper, which is how the stubs' answers and the
		// activity's posted UI work get delivered.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
