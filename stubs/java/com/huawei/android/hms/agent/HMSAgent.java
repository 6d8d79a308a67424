/*
 * Stand-in for the HMS agent of the phone maker's game services (connect, update check, game sign-in,
 * float window, payments), which no registry serves. Each answer comes later on the main looper, as the
 * service's does. Products come from the catalogue file hms-store-catalogue.txt. Billing answers unpaid:
 * only code among the tests sets Pay.resultCode to anything else.
 */
package com.huawei.android.hms.agent;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.huawei.android.hms.agent.common.handler.CheckUpdateHandler;
import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.game.handler.LoginHandler;
import com.huawei.android.hms.agent.pay.handler.GetOrderHandler;
import com.huawei.android.hms.agent.pay.handler.GetProductDetailsHandler;
import com.huawei.android.hms.agent.pay.handler.ProductPayHandler;
import com.huawei.hms.support.api.entity.game.GameUserData;
import com.huawei.hms.support.api.entity.pay.OrderRequest;
import com.huawei.hms.support.api.entity.pay.ProductDetail;
import com.huawei.hms.support.api.entity.pay.ProductDetailRequest;
import com.huawei.hms.support.api.entity.pay.ProductFailObject;
import com.huawei.hms.support.api.entity.pay.ProductPayRequest;
import com.huawei.hms.support.api.pay.OrderResult;
import com.huawei.hms.support.api.pay.ProductDetailResult;
import com.huawei.hms.support.api.pay.ProductPayResultInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class HMSAgent {
	private static final String TAG = "HMSAgent";
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	/**
	 * The activity is ignored and the answer is always 0, connected, whereas the real agent
	 * reports the actual connection result, which can be an error code.
	 */
	public static void connect(Activity activity, ConnectHandler handler) {
		mainHandler.post(() -> handler.onConnect(0));
	}

	/** Answers 0: checked, no update found. */
	public static void checkUpdate(Activity activity, CheckUpdateHandler handler) {
		mainHandler.post(() -> handler.onResult(0));
	}

	public static final class Game {
		/**
		 * Always signs in the same fixed player with code 0, ignoring forceLogin, where the real
		 * game service signs in the device's actual account.
		 */
		public static void login(LoginHandler handler, int forceLogin) {
			GameUserData player = new GameUserData("Player", "stand-in-player", 1, 1);
			mainHandler.post(() -> handler.onResult(0, player));
		}

		/**
		 * Only logs, unlike the real agent, which shows a floating window; hideFloatWindow
		 * likewise only logs.
		 */
		public static void showFloatWindow(Activity activity) {
			Log.i(TAG, "float window shown");
		}

		public static void hideFloatWindow(Activity activity) {
			Log.i(TAG, "float window hidden");
		}
	}

	public static final class Pay {
		/** A final failure: neither paid (0) nor one of the codes of a pending payment. */
		public static final int NOT_PAID = -1;
		public static final int PRODUCT_NOT_FOUND = -2;
		/** What payments and order queries answer: unpaid, unless code among the tests sets it. */
		public static int resultCode = NOT_PAID;

		public static void getProductDetails(ProductDetailRequest request, GetProductDetailsHandler handler) {
			Map<String, ProductDetail> catalogue = readCatalogue();
			List<ProductDetail> products = new ArrayList<>();
			List<ProductFailObject> fails = new ArrayList<>();
			for (String productNo : request.productNos.split("\\|")) {
				if (catalogue.containsKey(productNo)) {
					products.add(catalogue.get(productNo));
				} else {
					fails.add(new ProductFailObject(productNo, PRODUCT_NOT_FOUND, "product not found"));
				}
			}
			ProductDetailResult result = new ProductDetailResult(request.requestId, products, fails);
			mainHandler.post(() -> handler.onResult(0, result));
		}

		public static void productPay(ProductPayRequest request, ProductPayHandler handler) {
			ProductPayResultInfo result = new ProductPayResultInfo();
			result.returnCode = resultCode;
			result.requestId = request.requestId;
			result.productNo = request.productNo;
			mainHandler.post(() -> handler.onResult(result.returnCode, result));
		}

		public static void getOrderDetail(OrderRequest request, GetOrderHandler handler) {
			OrderResult result = new OrderResult();
			result.returnCode = resultCode;
			result.requestId = request.requestId;
			mainHandler.post(() -> handler.onResult(result.returnCode, result));
		}

		private static Map<String, ProductDetail> readCatalogue() {
			Map<String, ProductDetail> catalogue = new HashMap<>();
			try (BufferedReader reader = new BufferedReader(new InputStreamReader(
					HMSAgent.class.getResourceAsStream("/hms-store-catalogue.txt"), StandardCharsets.UTF_8))) {
				String line;
				while ((line = reader.readLine()) != null) {
					String[] fields = line.split("\\|");
					catalogue.put(fields[0], new ProductDetail(fields[0], fields[1], fields[2], fields[3]));
				}
			} catch (IOException e) {
				Log.e(TAG, "store catalogue unreadable", e);
			}
			return catalogue;
		}
	}
}
