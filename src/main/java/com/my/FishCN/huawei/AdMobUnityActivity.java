/*
 * Hosts the Unity player and connects it to HMS sign-in, payment and update checks, and to QQ
 * banner and interstitial ads. onCreate connects to HMS, sets up full-screen and cutout layout,
 * attaches a bottom-anchored overlay window for banners, and starts sign-in. The HMS connect
 * callback triggers the product-detail query, and its result code also gates the interstitial
 * methods. Unity calls the public and static entry points, and results go back through
 * UnitySendMessage to the GameEngine and AdBanner objects. A purchase requested before sign-in is
 * parked in static fields and replayed later, and each payment's request id stays in shared
 * preferences until its outcome is settled, so CheckRequestId can re-query an interrupted order.
 */
package com.my.FishCN.huawei;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.Gravity;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.common.handler.CheckUpdateHandler;
import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.game.handler.LoginHandler;
import com.huawei.android.hms.agent.pay.PaySignUtil;
import com.huawei.android.hms.agent.pay.handler.GetOrderHandler;
import com.huawei.android.hms.agent.pay.handler.GetProductDetailsHandler;
import com.huawei.android.hms.agent.pay.handler.ProductPayHandler;
import com.huawei.hms.support.api.entity.game.GameUserData;
import com.huawei.hms.support.api.entity.pay.OrderRequest;
import com.huawei.hms.support.api.entity.pay.PayReq;
import com.huawei.hms.support.api.entity.pay.ProductDetail;
import com.huawei.hms.support.api.entity.pay.ProductDetailRequest;
import com.huawei.hms.support.api.entity.pay.ProductFailObject;
import com.huawei.hms.support.api.entity.pay.ProductPayRequest;
import com.huawei.hms.support.api.pay.OrderResult;
import com.huawei.hms.support.api.pay.ProductDetailResult;
import com.huawei.hms.support.api.pay.ProductPayResultInfo;
import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.AbstractBannerADListener;
import com.qq.e.ads.banner.BannerView;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.interstitial.AbstractInterstitialADListener;
import com.qq.e.ads.interstitial.InterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.security.SecureRandom;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

@SuppressWarnings("deprecation")
@TargetApi(Build.VERSION_CODES.P)
public class AdMobUnityActivity extends UnityPlayerActivity  {
	private static final String TAG = "HuaweiSDK ";

	/**
	 * App id passed to every QQ banner and interstitial constructor in this class; each slot id
	 * below is paired with it.
	 */
	public static final String QQ_ADS_APP_ID = "YOUR_QQ_ADS_APP_ID";
	private static final String QQ_ADS_BANNER_ID = "7060520523098466";
	private static final String QQ_ADS_INTERSTITIAL_ID = "7030323573792457";

	public static final String QQ_ADS_SPLASH_ID = "2061834343302146";

	/**
	 * The _2 slot ids serve the unified banner and unified interstitial paths (ShowQQBanner2,
	 * loadQQInterstitial2).
	 */
	public static final String QQ_ADS_BANNER_ID_2 = "2030465498316754";
	public static final String QQ_ADS_INTERSTITIAL_ID_2 = "3020568414459816";


	/**
	 * Package and activity used as the explicit component for the store detail-page intents in
	 * UserRate and DownloadGame.
	 */
	private static final String STORE_PACKAGE_ID = "com.huawei.appmarket";
	private static final String START_ACTIVITY = "com.huawei.appmarket.service.externalapi.view.ThirdApiActivity";
	
	/**
	 * Bound to the main looper, so Runnables posted by the ad and toast methods run on the UI
	 * thread whichever thread Unity calls them from.
	 */
	private static Handler mHandler = new Handler(Looper.getMainLooper());  
	private InterstitialAD qqInterstitialAd=null;
	/**
	 * qqInterstitialLoaded is set by the legacy interstitial listener when an ad arrives and
	 * cleared once the ad is shown; qqInterstitialLoaded2 plays the same role for the unified
	 * interstitial.
	 */
	boolean qqInterstitialLoaded = false;
	boolean qqInterstitialLoaded2 = false;


	/**
	 * Sign-in state is static so the static PurchaseItem can read it; it becomes true only after a
	 * successful sign-in whose user data reports isAuth 1, and nothing here sets it back to false.
	 */
	private static boolean loginFlag = false;
	/**
	 * pendingPurchase and the four fields below hold the latest PurchaseItem arguments, so login's
	 * callback can replay or fail a parked purchase; purchaseId is also what success messages send
	 * to Unity.
	 */
	private static boolean pendingPurchase = false;
	private static String purchaseId;
	private static String purchasePrice;
	private static String purchaseProductName;
	private static String purchaseProductDesc;
	/**
	 * Written by the window-insets listener and read by GetCutOut; it stays false until the first
	 * insets pass and on devices below API 28.
	 */
	private static boolean isCutOutDeviceFlag = false;
	
	// 定义浮动窗口布局 
	private LinearLayout miBannerlayout;
	/**
	 * Overlay window that holds the banner layout: not focusable and not touch-modal so touches
	 * outside the banner still reach the game, full width, wrap-content height, pinned to the
	 * bottom.
	 */
	private WindowManager mWindowManager;
	private WindowManager.LayoutParams mWmParams; 
	private BannerView qqBannerView = null;
	private UnifiedBannerView qqBannerView2 = null;
	QQBannerListener qqBannerListener;
	QQInterstitialListener qqInterstitialListener;
	private UnifiedInterstitialAD qqInterstitialAd2=null;
	
	/**
	 * Stores the HMS connect result; it starts at 0, and any positive value makes all four
	 * interstitial methods return before posting work.
	 */
	int huaweiConnectResult = 0;

	/**
	 * Assigned in onCreate; the static entry points and the callbacks dereference it, so none of
	 * them may run before onCreate.
	 */
	private static AdMobUnityActivity _instance;

	public static AdMobUnityActivity instance()
	{
		return _instance;
	}
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Assigned right after super.onCreate because later steps (the window service lookup, the
		// overlay LinearLayout, login) go through _instance.
		_instance = this;
		Log.i(TAG, "onCreate  enter");
		qqBannerListener = new QQBannerListener();
		qqInterstitialListener = new QQInterstitialListener();
		// The callback stores the result code and then requests product details; the query is
		// issued whatever value rst has.
		HMSAgent.connect(this, new ConnectHandler() {

            @Override
            public void onConnect(int rst) {
            	
                Log.d(TAG, "HMS connect end:" + rst);
                huaweiConnectResult = rst;
                RequestProductDetails();
            }
        });
		// Lays content out under the status bar and hides it; on API 28 and above the window may
		// also draw into the short-edge cutout area.
		View decorView = getWindow().getDecorView();
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN;
        decorView.setSystemUiVisibility(uiOptions);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
        //设置关键接口，最重要
        findViewById(android.R.id.content).setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
            @Override
            public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                // Only records whether the insets carry a DisplayCutout and returns the insets
                // unchanged, so layout itself is unaffected.
                Log.i(TAG, "onCreate  onApplyWindowInsets  enter");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    DisplayCutout cutout = insets.getDisplayCutout();
                    if (null == cutout) {
                        Log.e(TAG, "cutout==null, is not notch screen");
                        
                        isCutOutDeviceFlag = false;

                    } else {
                    	isCutOutDeviceFlag = true;
                        Log.e(TAG, "cutout==null, is notch screen");
                        //通过DisplayCutout获取刘海区域
                        List<Rect> rects = cutout.getBoundingRects();
                        // An empty bounding-rect list is only logged; the flag stays true once any
                        // cutout object is present.
                        if (null == rects || rects.size() == 0) {
                            Log.e(TAG, "rects==null || rects.size()==0, is not notch screen");
                            
                        }
                    }
                }
                return insets;
            }
        });
		// 应用更新检查
		HMSAgent.checkUpdate(this, new CheckUpdateHandler() {
			@Override
			public void onResult(int rtnCode) {
				// The update check result is only logged.
				Log.d(TAG, "check app update rst:" + rtnCode);
			}
		});
		
		// The banner container is attached to the window as soon as the activity starts, so an
		// empty overlay exists before any banner is requested; the Show methods re-add it if
		// hideQQBanner has removed it.
		mWindowManager = (WindowManager)_instance.getSystemService(Context.WINDOW_SERVICE);  
        mWmParams = new WindowManager.LayoutParams();  
        mWmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        mWmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mWmParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        mWmParams.alpha = 1.0f;
        mWmParams.format = PixelFormat.RGBA_8888;
        mWmParams.gravity = Gravity.BOTTOM;
        
		miBannerlayout = new LinearLayout(_instance);  
		mWindowManager.addView(miBannerlayout, mWmParams);
		// Sign-in starts last, after the overlay is in place.
		login();
	}

	/**
	 * Queries prices for the fixed product list; the callback rebuilds productDetailString, which
	 * GetProductDetails later hands to Unity.
	 */
	private void RequestProductDetails() {
		ProductDetailRequest request = new ProductDetailRequest();
		Log.d(TAG, "RequestProductDetails: begin");
		// Request id is the 17-digit formatted time followed by a zero-padded five-digit random
		// number, e.g. 42 becomes "00042".
		DateFormat sdf = new SimpleDateFormat("yyyyMMddhhmmssSSS");
		int seed = new SecureRandom().nextInt();
		// The remainder is taken before negating, so its magnitude is below 100000 and negation
		// cannot overflow even for Integer.MIN_VALUE: -2147483648 % 100000 = -83648, which becomes
		// 83648; -1234567 gives -34567, then 34567.
		seed = seed % 100000;
		if(seed < 0) seed = -seed;
		String suffix = String.format("%s%05d", sdf.format(new Date()), seed);
		
		request.merchantId = "YOUR_MERCHANT_ID";
		request.applicationID = "YOUR_APP_ID";
		request.requestId = suffix;
		
		// Product numbers are joined with '|' in a single string.
		request.productNos = "cashPack1|cashPack2|cashPack3|cashPack4|cashPack5|cashPack6|limitPack";
		HMSAgent.Pay.getProductDetails(request, new GetProductDetailsHandler() {
			
			@Override
			public void onResult(int rst, ProductDetailResult info) {
				if (info != null)
				{
					Log.d(TAG, "getProductDetails: getRequestId=" + info.getRequestId() + " rstCode=" + rst);
					List<ProductDetail> details = info.getProductList();
					if (details != null)
					{
						// Reset only when a product list arrives; entries are then joined as
						// number|price pairs, so two products give "no1|price1|no2|price2", and
						// Unity must read the fields in pairs.
						productDetailString = "";
						for (int i = 0; i < details.size(); i++)
						{
							ProductDetail detail = details.get(i);
							Log.d(TAG, "getProductDetails: No=" + detail.getProductNo()
									+ "\n Title=" + detail.getProductName()
									+ "\n Desc=" + detail.getProductDesc()
									+ "\n Price=" + detail.getPrice()
									+ "\n");
							// The separator goes before every entry except the first, so the
							// string has no leading or trailing '|'.
							if(i > 0)
							{
								productDetailString += "|";
							}
							productDetailString += detail.getProductNo();
							productDetailString += "|";
							productDetailString += detail.getPrice();
						}
					}
					// Failed products are logged only and never appear in productDetailString.
					List<ProductFailObject> fails = info.getFailList();
					if (fails != null)
					{
						for (int i = 0; i < fails.size(); i++)
						{
							ProductFailObject fail = fails.get(i);
							Log.d(TAG, "getProductDetailsFail: No=" + fail.getProductNo()
									+ "  rstCode=" + fail.getCode()
									+ "  msg=" + fail.getMsg()
									+ "\n");
						}
					}
				}
				else
				{
					// With no result object the string is emptied, so Unity later receives an
					// empty product list.
					productDetailString = "";
					Log.d(TAG, "getProductDetails: error=" + rst + "\n");
				}
			}
		});
	}
	/**
	 * Null until the first product query returns; it is written from the HMS callback and read
	 * when Unity asks.
	 */
	String productDetailString;
	
	/**
	 * Called from Unity to fetch the cached product list; it does not start a new query, so a call
	 * before the query returns sends the field's current value.
	 */
	protected void GetProductDetails()
	{
		Log.d(TAG, "getProductDetails: enter   productDetailString="+productDetailString);
		UnityPlayer.UnitySendMessage("GameEngine", "NotifyProductLoaded", productDetailString);
	}
	protected void GetCutOut()
	{
		Log.d(TAG, "GetCutOut: enter   isCutOutDeviceFlag="+isCutOutDeviceFlag);
		// The flag is sent as "1" or "0".
		UnityPlayer.UnitySendMessage("GameEngine", "NotifyCutOut", isCutOutDeviceFlag?"1":"0");
	}

	public void EnableSplashAd()
	{
		Log.i(TAG, "EnableSplashAd  enter");
		// Stores splashAd = "true" in the user_info preferences with a synchronous commit.
		SharedPreferences sp = this.getSharedPreferences("user_info", Context.MODE_PRIVATE);
		sp.edit().putString("splashAd", "true").commit();
    }
	/**
	 * Starts HMS game sign-in. The handler is reused for account changes, and its result either
	 * enables purchasing or fails a parked purchase.
	 */
	private void login()
	{
		Log.d(TAG, "game login: begin");
        //登录、切换账号
        HMSAgent.Game.login(new LoginHandler() {

            @Override
            public void onResult(int retCode, GameUserData info) {
                // Only retCode 0 with user data and isAuth 1 sets loginFlag; a successful but
                // unauthenticated result leaves any parked purchase pending without notifying
                // Unity.
                if ((retCode == 0) && (info != null) ){
                	Log.d(TAG, "game login: onResult: retCode=" + retCode + "  user=" + info.getDisplayName() + "|" + info.getPlayerId() + "|" + info.getIsAuth() + "|" +info.getPlayerLevel());
                	
                	if (info.getIsAuth() == 1)
                	{
    					loginFlag = true;
    					if(pendingPurchase)
    					{
    						// The flag is cleared before the replay so a later callback cannot
    						// replay the same purchase twice; since loginFlag is now true,
    						// PurchaseItem goes straight to payment.
    						pendingPurchase = false;
    						PurchaseItem(_instance, purchaseId, purchasePrice, purchaseProductName, purchaseProductDesc);
    					}
                	}
                } 
                else {
                	Log.d(TAG, "game login: onResult: retCode=" + retCode);
                	// Any other result fails a parked purchase by sending FAIL to Unity and
                	// clearing the flag.
                	if(pendingPurchase)
					{
						UnityPlayer.UnitySendMessage("GameEngine", "PurchaseCorns", "FAIL");
						pendingPurchase = false;
					}
                }
            }

            @Override
            public void onChange() {
                Log.d(TAG, "game login: login changed!");
                // An account change restarts sign-in with a new handler; loginFlag keeps its
                // current value until the new result arrives.
                login();
            }
        }, 1);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The HMS floating window is shown while the activity is in the foreground and hidden
		// again in onPause.
		HMSAgent.Game.showFloatWindow(AdMobUnityActivity.this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		HMSAgent.Game.hideFloatWindow(AdMobUnityActivity.this);
	}
	@Override
    protected void onDestroy() {
        // The overlay is removed only if it is still attached (non-null parent), since
        // hideQQBanner may already have detached it.
        if(miBannerlayout.getParent() != null) mWindowManager.removeViewImmediate(miBannerlayout);
        super.onDestroy();
    }
	/**
     * 订单查询请求入参封装
     *
     * @param requestId 订单查询时必须与创建订单时传入的对象中的参数相同
     * @return OrderRequest 订单请求对象，初始化时对主要参数赋值
     */
    private OrderRequest createOrderReq(String requestId) {
        OrderRequest req = new OrderRequest();

        Log.d(TAG, "game checkPay: begin=" + requestId);
        // Must be the id of the original pay request, which CheckRequestId reads back from
        // storage.
        req.setRequestId(requestId);

        // 当前系统时间
        String time = String.valueOf(System.currentTimeMillis());
        // Time is the current epoch milliseconds as a decimal string.
        req.setTime(time);

        // 设置加密方式
        req.setKeyType("1");

        // The signature is computed after every field is set, because getStringForSign reads those
        // fields; changing a field after signing would no longer match the signature.
        req.setMerchantId("YOUR_MERCHANT_ID");

        // 获取商户业务用的签名参数sign
        req.sign = PaySignUtil.rsaSign(PaySignUtil.getStringForSign(req),
            GlobalParam.PAY_RSA_PRIVATE);
        return req;
    }

    /*
     * 商品购买请求入参封装，productNo为商品id
     */
    private ProductPayRequest createProductPayReq(String productNo) {
        // Builds and signs a pay request for one product number. The request id is generated as in
        // RequestProductDetails and returned inside the request, so PurchaseItem can persist it
        // before paying.
        ProductPayRequest req = new ProductPayRequest();
        DateFormat sdf = new SimpleDateFormat("yyyyMMddhhmmssSSS");
        int seed = new SecureRandom().nextInt();
        seed = seed % 100000;
        if(seed < 0) seed = -seed;
        String suffix = String.format("%s%05d", sdf.format(new Date()), seed);
        req.merchantId = "YOUR_MERCHANT_ID";
        req.applicationID = "YOUR_APP_ID";
        req.productNo = productNo;
        req.requestId = suffix;
        req.sdkChannel = 1;
        req.urlVer = "2";
        req.merchantName = "Example Studio Co., Ltd.";
        req.serviceCatalog = "X6";
        req.extReserved = "reserve";

        // Signed last, over all the fields set above.
        req.sign = PaySignUtil.rsaSign(PaySignUtil.getStringForSign(req),
            GlobalParam.PAY_RSA_PRIVATE);
        return req;
    }

    /**
     * 下单请求入参封装
     * @return PayReq 下单请求对象，初始化时对主要参数赋值
     */
    private PayReq createPayReq(float amount, String name, String desc) {
        // Builds and signs a pay request for an explicit amount, name and description, with
        // country CN and currency CNY.
        PayReq req = new PayReq();
        DateFormat sdf = new SimpleDateFormat("yyyyMMddhhmmssSSS");
        int seed = new SecureRandom().nextInt();
        seed = seed % 100000;
        if(seed < 0) seed = -seed;
        String suffix = String.format("%s%05d", sdf.format(new Date()), seed);
        // Two decimals are always kept: 6 becomes "6.00" and 12.5f becomes "12.50"; the float is
        // rounded half-up at the third decimal.
        String amountStr = String.format("%.2f", amount);//格式化数字，保留两位小数。
        req.productName = name;
        req.productDesc = desc;
        req.merchantId = "YOUR_MERCHANT_ID";
        req.applicationID = "YOUR_APP_ID";
        req.amount = amountStr;
        req.requestId = suffix;
        req.country = "CN";
        req.currency = "CNY";
        req.sdkChannel = 1;
        req.urlVer = "2";
        req.merchantName = "Example Studio Co., Ltd.";
        req.serviceCatalog = "X6";
        req.extReserved = "Reserved";

        // Signed last, after amount and every other field are set.
        req.sign = PaySignUtil.rsaSign(PaySignUtil.getStringForSign(req),
            GlobalParam.PAY_RSA_PRIVATE);
        return req;
    }

    /**
     * Static entry point for Unity. The context parameter is not used; _instance does the work.
     * The arguments are copied into static fields first, so a purchase parked for sign-in can be
     * replayed with them.
     */
    public static void PurchaseItem(final Context context,final String id, final String price, final String productName, final String productDesc)
    {
    	Log.d(TAG, "PurchaseItem called id=" + id);
    	
    	purchaseId = id;
		purchasePrice = price;
		purchaseProductName = productName;
		purchaseProductDesc = productDesc;
		
		// Without sign-in, the purchase is parked and login is started; the login callback then
		// replays it or reports FAIL.
		if(loginFlag == false)
		{
			pendingPurchase = true;
			_instance.login();
			return;
		}
		
                // Only the product number goes into the request; price, name and description are
                // stored but not sent on this path.
                ProductPayRequest payReq = _instance.createProductPayReq(purchaseId);
				
						//先记录requestID，然后根据响应码来操作商品订单号
						_instance.StoreRequestId(payReq.requestId, purchaseId);
						HMSAgent.Pay.productPay(payReq, new ProductPayHandler()
						{
							@Override
							public void onResult(int rst, ProductPayResultInfo payResultInfo) {
								// Success with a valid signature grants purchaseId and clears the
								// record; success with a failed signature, or codes -1005, 30002
								// and 30005, triggers an order query instead; any other code
								// clears the record and reports FAIL.
								if ((rst == 0) && (payResultInfo != null))
								{
									boolean rsaFlag = PaySignUtil.checkSign(payResultInfo, "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAkztgCTwUQ/s633z9KaP/O9XcSuu/gHFC7VC7z5YOH2Qk2XHemIUaj1xNZo1SRdLw7/GItgY3tmm5/EoO5dz8w/EyB9g3TxnSmUrxsg23d0Aemd+o01s3RwyLpk6hDqNyi39xtSNuY0pybrOz9l5kqzufJc+5/np2ipegB/ueV6tTXlUgau9TujhZ5V+OqVMpOnwKGfL0I5RCZd2zPqSL1f2jwOFmQiBkN2gQ+jViuWOum/Ml0dWK6SRc33ZandnHn9gQY2vMJMTanlQ5a8NiHGNcb0dbHN94KxP9oFBbWqeeqYAtHOrBSWpI+hsrg3wQbhV1WJ7bYz6sCJW1aw+sRwIDAQAB");
									Log.d(TAG, "PMS pay: onResult: pay success and checksign=" + rsaFlag
											+ "\n" 
											);
									if (rsaFlag)
									{
										_instance.RemoveRequestId();
										UnityPlayer.UnitySendMessage("GameEngine", "PurchaseCorns", purchaseId);
									}
									else
									{
										_instance.CheckRequestId();
									}
								}
								else if((rst == -1005)
										|| (rst == 30002)
										|| (rst == 30005))
								{
									Log.d(TAG, "PMS pay: onResult: need wait for result, rstcode="+rst+"\n");
									_instance.CheckRequestId();
								}
								else
								{
									Log.d(TAG, "PMS pay: onResult: pay fail=" + rst + "\n");
									_instance.RemoveRequestId();
									UnityPlayer.UnitySendMessage("GameEngine", "PurchaseCorns", "FAIL");
								}
							}
						});
    }
	@TargetApi(Build.VERSION_CODES.GINGERBREAD) 
    void StoreRequestId(String requestId, String productId)
    {
    	// Saves the request id and product under fixed keys in RequestIdStore, overwriting any
    	// earlier record, so only one unfinished order is tracked at a time.
    	Log.d(TAG, "StoreRequestId called rId=" + requestId);
    		SharedPreferences mySharedPreferences = getSharedPreferences("RequestIdStore", 
    				MODE_PRIVATE); 
    		SharedPreferences.Editor editor = mySharedPreferences.edit(); 
    		editor.putString("requestId", requestId);
    		editor.putString("purchaseId", productId);
    		editor.apply(); 
    		editor.commit();
    }
    @SuppressLint("NewApi") 
    void RemoveRequestId()
    {
    	// Clears the record by writing empty strings, which CheckRequestId treats as no unfinished
    	// order.
    	Log.d(TAG, "RemoveRequestId called ");
    		SharedPreferences mySharedPreferences = getSharedPreferences("RequestIdStore", 
    				MODE_PRIVATE); 
    		SharedPreferences.Editor editor = mySharedPreferences.edit(); 
    		editor.putString("requestId", "");
    		editor.putString("purchaseId", "");
    		editor.apply(); 
    		editor.commit();
    }
	/**
	 * Static entry point for Unity to resume a stored order; the context parameter is not used.
	 */
	public static void CheckRequestId(final Context context)
    {
		Log.d(TAG, "CheckRequestId called  from unity3d");
		_instance.CheckRequestId();
    }
	/**
	 * The request id always comes from storage. The product id comes from the static purchaseId
	 * when it is set in this process, and from storage otherwise, for example after a restart.
	 */
	void CheckRequestId()
    {
    	Log.d(TAG, "RemoveRequestId called ");
        SharedPreferences mySharedPreferences = getSharedPreferences("RequestIdStore", 
                MODE_PRIVATE);  
        String requestId = mySharedPreferences.getString("requestId", "");
        if((purchaseId == null) || purchaseId.equals(""))
        {
        	purchaseId = mySharedPreferences.getString("purchaseId", "");
        }
        // If either value is empty there is nothing to query, and nothing is sent to Unity.
        if(requestId.equals("") || purchaseId.equals(""))
        {
        	Log.d(TAG, "RemoveRequestId no unfinished order ");
        	return;
        }
        else
        {
        	Log.d(TAG, "RemoveRequestId have unfinished order. Start query status!");

    		// Queries the order by its original request id; the query itself is freshly timed and
    		// signed by createOrderReq.
    		HMSAgent.Pay.getOrderDetail(createOrderReq(requestId), new GetOrderHandler() {

    			@Override
    			public void onResult(int retCode, OrderResult orderInfo) {

    				Log.d(TAG, "game checkPay:   retCode=" + retCode);
    				// Proceeds only when the result object's return code equals the callback code;
    				// otherwise the record is kept for a later check.
    				if ((orderInfo != null) && (orderInfo.getReturnCode() == retCode)){
    					// On code 0 the signature decides whether Unity receives purchaseId or
    					// FAIL, and the record is cleared in both cases.
    					if (retCode == 0) {
    						// PurchaseItem passes its own inline key literal to checkSign, so the
    						// two literals are kept separately.
    						String publicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAkztgCTwUQ/s633z9KaP/O9"
    								+ "XcSuu/gHFC7VC7z5YOH2Qk2XHemIUaj1xNZo1SRdLw7/GItgY3tmm5/EoO5dz8w/"
    								+ "EyB9g3TxnSmUrxsg23d0Aemd+o01s3RwyLpk6hDqNyi39xtSNuY0pybrOz9l5kqz"
    								+ "ufJc+5/np2ipegB/ueV6tTXlUgau9TujhZ5V+OqVMpOnwKGfL0I5RCZd2zPqSL1f"
    								+ "2jwOFmQiBkN2gQ+jViuWOum/Ml0dWK6SRc33ZandnHn9gQY2vMJMTanlQ5a8NiHG"
    								+ "Ncb0dbHN94KxP9oFBbWqeeqYAtHOrBSWpI+hsrg3wQbhV1WJ7bYz6sCJW1aw+sRw"
    								+ "IDAQAB";
    						boolean rsaFlag = PaySignUtil.checkSign(orderInfo, publicKey);

    						// 验签成功的后续处理：说明订单状态及签名是合法的
    						if (rsaFlag) {
    							// 支付成功的后续逻辑
    							Log.d(TAG, "支付成功，发放商品");
    							UnityPlayer.UnitySendMessage("GameEngine", "PurchaseCorns", purchaseId);
    						}
    						else {
    							// 支付失败的后续逻辑
    							Log.d(TAG, "验证签名失败，支付失败");
    							UnityPlayer.UnitySendMessage("GameEngine", "PurchaseCorns", "FAIL");
    						}
    						_instance.RemoveRequestId();
    					}
    					else if((retCode != 30012)
    							&& (retCode != 30013)
    							&& (retCode != 30002)
    							&& (retCode != 30005))
    					{
    						// 非等待状态的结果码，清除记录的订单
    						_instance.RemoveRequestId();
    					}
    				}
    			}
    		});
        }
    }
    /**
     * Posts the toast to the main looper so it can be called from any thread; _instance is the
     * context.
     */
    public static void showTipsInUiThread(final String text, final int duration){
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(_instance, text, duration).show();
			}
		});
	}
	
	
	/**
	 * 获取 QQ Unified Banner 容器尺寸
	 *
	 * @return Banner 尺寸，宽为屏幕宽度，高为宽度 / 6.4
	 */
	private FrameLayout.LayoutParams getUnifiedBannerLayoutParams() {
		// Height is the screen width divided by 6.4 and rounded: a 1080-pixel-wide screen gives
		// 168.75, which rounds to 169.
		Point screenSize = new Point();
		getWindowManager().getDefaultDisplay().getSize(screenSize);
		return new FrameLayout.LayoutParams(screenSize.x, Math.round(screenSize.x / 6.4f));

	}
	/**
	 * Re-attaches the overlay if needed, then creates and loads the legacy banner only on the
	 * first call; later calls just bring the overlay back with the existing banner in it.
	 */
	public void ShowQQBanner()
	{
		Log.i(TAG, "ShowQQBanner  enter");
		mHandler.post(new Runnable() {  
			@Override
			public void run() {
				try{
					if(miBannerlayout.getParent() == null) mWindowManager.addView(miBannerlayout, mWmParams);
					if(qqBannerView == null)
					{
						Log.i(TAG, "ShowQQBanner  request  banner ads");
						qqBannerView = new BannerView(_instance , ADSize.BANNER, QQ_ADS_APP_ID, QQ_ADS_BANNER_ID);
						// 可以自行设置广告的刷新计时器
						qqBannerView.setRefresh(30);
						qqBannerView.setADListener(new AbstractBannerADListener() { 
							@Override 
							public void onNoAD(AdError error) {
								Log.i(TAG, String.format("Banner onNoAD，eCode = %d, eMsg = %s", error.getErrorCode(), error.getErrorMsg())); 
							}
							@Override
							public void onADReceiv() { 
								Log.i(TAG, "ONBannerReceive");
							} 
						});
						// The load starts before the view is added to the layout; exceptions are
						// caught and logged so an ad failure does not escape the posted Runnable.
						qqBannerView.loadAD();
						miBannerlayout.addView(qqBannerView);
						Log.i(TAG, "ShowQQBanner  request  banner ads leave");
					}
				}catch(Exception e){
					Log.i(TAG, "ShowQQBanner  exception");
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Same flow as ShowQQBanner, but for the unified banner with the shared qqBannerListener; if
	 * both are shown, both banners end up in the same LinearLayout.
	 */
	public void ShowQQBanner2()
	{
		Log.i(TAG, "ShowQQBanner 2.0 enter");
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				try{
					if(miBannerlayout.getParent() == null) mWindowManager.addView(miBannerlayout, mWmParams);
					if(qqBannerView2 == null)
					{
						Log.i(TAG, "ShowQQBanner  request  banner ads");
						qqBannerView2 = new UnifiedBannerView(_instance , QQ_ADS_APP_ID, QQ_ADS_BANNER_ID_2,qqBannerListener);
						qqBannerView2.loadAD();
						miBannerlayout.addView(qqBannerView2);
						Log.i(TAG, "ShowQQBanner 2.0 request  banner ads leave");
					}
				}catch(Exception e){
					Log.i(TAG, "ShowQQBanner 2.0 exception");
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Detaches the whole overlay window, hiding every banner in it without destroying them;
	 * exceptions, such as removing an already detached view, are ignored.
	 */
	public void hideQQBanner()
	{
		Log.i(TAG, "hideQQBanner  enter");
		mHandler.post(new Runnable() {  
			@Override
			public void run() {
				if(miBannerlayout != null)
				{
					try
					{
						mWindowManager.removeViewImmediate(miBannerlayout);
					}
					catch(Exception e)
					{
					}
				}
			}
		});
	}
	/**
	 * Shows a ready ad and clears the flag; if none is ready it starts a load instead, so the
	 * caller has to call again after NotifyQQInterstitialLoaded.
	 */
	public void showQQInterstitial()
	{
		Log.i(TAG, "showQQInterstitial  enter  ==");
		if(huaweiConnectResult > 0) return;
		mHandler.post(new Runnable() {  
			@Override
			public void run() {
				try{
				if(qqInterstitialLoaded)
				{
					qqInterstitialAd.showAsPopupWindow();
					qqInterstitialLoaded = false;
				}
				else
					loadQQInterstitial();
				}catch(Exception e){e.printStackTrace();}
			}
		});
    }
	/**
	 * The flag only records a received ad, so each call made before onADReceive builds and loads a
	 * new InterstitialAD, replacing the previous reference.
	 */
	public void loadQQInterstitial()
	{
		Log.i(TAG, "loadQQInterstitial  enter  ==");
		if(huaweiConnectResult > 0) return;
		mHandler.post(new Runnable() {  
			@Override
			public void run() {
				try{
				if(qqInterstitialLoaded == false)
				{
					qqInterstitialAd = new InterstitialAD(_instance, QQ_ADS_APP_ID, QQ_ADS_INTERSTITIAL_ID);
					qqInterstitialAd.setADListener(new AbstractInterstitialADListener() {
		                @Override
		                public void onNoAD(AdError error) {
		                    Log.i(
		                    		TAG, 
		                        String.format("LoadInterstitialAd Fail, error code: %d, error msg: %s", error.getErrorCode(), error.getErrorMsg()));
		                    // Unity's AdBanner object is told of both failure and success; the
		                    // message payload is fixed.
		                    UnityPlayer.UnitySendMessage("AdBanner", "NotifyQQInterstitialFailed", "Test");
		                }
		                @Override
		                public void onADReceive() {
		                	Log.i(TAG, "onADReceive");
		                	UnityPlayer.UnitySendMessage("AdBanner", "NotifyQQInterstitialLoaded", "Test");
		                	qqInterstitialLoaded = true;
		                }

						@Override
						public void onADClosed() {
							// Closing an ad immediately preloads the next one; the flag was
							// already cleared when the ad was shown, so the load proceeds.
							Log.i(TAG, "onADClosed  call load AD");
							loadQQInterstitial();
						}
		            });
					qqInterstitialAd.loadAD();
				}
				}catch(Exception e){e.printStackTrace();}
			}
		});
    }

	/**
	 * Unified counterpart of showQQInterstitial, using qqInterstitialLoaded2, which
	 * QQInterstitialListener sets.
	 */
	public void showQQInterstitial2()
	{
		Log.i(TAG, "showQQInterstitial 2.0 enter  ==");
		if(huaweiConnectResult > 0) return;
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				try{
					if(qqInterstitialLoaded2)
					{
						qqInterstitialAd2.show();
						qqInterstitialLoaded2 = false;
					}
					else
						loadQQInterstitial2();
				}catch(Exception e){e.printStackTrace();}
			}
		});
	}
	/**
	 * Builds a new UnifiedInterstitialAD with the shared qqInterstitialListener whenever no ad is
	 * flagged as loaded.
	 */
	public void loadQQInterstitial2()
	{
		Log.i(TAG, "loadQQInterstitial 2.0 enter  ==");
		if(huaweiConnectResult > 0) return;
		mHandler.post(new Runnable() {  
			@Override
			public void run() {
				try{
					if(qqInterstitialLoaded2 == false)
					{
						qqInterstitialAd2 = new UnifiedInterstitialAD(_instance, QQ_ADS_APP_ID, QQ_ADS_INTERSTITIAL_ID_2,qqInterstitialListener);
						qqInterstitialAd2.loadAD();
					}
				}catch(Exception e){e.printStackTrace();}
			}
		});
    }

	/**
	 * Opens this app's detail page through the explicit store component; if that activity is not
	 * installed, startActivity throws and a toast says the store was not found.
	 */
	public static void UserRate(final Context context)
	{
		Log.i(TAG, "UserRate  enter");
		try { 
			Log.i(TAG, "UserRate  send intent");
            Intent intent = new Intent(Intent.ACTION_VIEW);// 在您的应用中跳转到AppGallery的应用详情页面。
            intent.setComponent(new ComponentName(STORE_PACKAGE_ID, START_ACTIVITY)); 
            intent.setData(Uri.parse("appmarket://details?id=com.my.FishCN.huawei"));
            _instance.startActivity(intent);
        } catch (Exception e) { 
            Toast.makeText(_instance, "没有检测到华为应用商店",Toast.LENGTH_SHORT).show(); 
        } 
	}
	/**
	 * Maps gameIndex 1 to 3 to a store detail page; other numbers do nothing, and a non-numeric
	 * index throws NumberFormatException, which ends in the same store-not-found toast.
	 */
	public static void DownloadGame(final Context context, final String gameIndex)
	{
		Log.i(TAG, "DownloadGame  enter");
		try { 
			int id = Integer.parseInt(gameIndex);
			Log.i(TAG, "DownloadGame  gameIndex = " + gameIndex);
			Intent intent;
			switch(id)
			{
			case 1:
				intent = new Intent(Intent.ACTION_VIEW);// 在您的应用中跳转到AppGallery的应用详情页面。
	            intent.setComponent(new ComponentName(STORE_PACKAGE_ID, START_ACTIVITY));
	            intent.setData(Uri.parse("appmarket://details?id=com.my.FairyQuestCN.huawei"));
	            _instance.startActivity(intent);
	            break;
			case 2:
				intent = new Intent(Intent.ACTION_VIEW);// 在您的应用中跳转到AppGallery的应用详情页面。
	            intent.setComponent(new ComponentName(STORE_PACKAGE_ID, START_ACTIVITY));
	            intent.setData(Uri.parse("appmarket://details?id=com.my.FishCN.huawei"));
	            _instance.startActivity(intent);
	            break;
			case 3:
				intent = new Intent(Intent.ACTION_VIEW);// 在您的应用中跳转到AppGallery的应用详情页面。
	            intent.setComponent(new ComponentName(STORE_PACKAGE_ID, START_ACTIVITY));
	            intent.setData(Uri.parse("appmarket://details?id=com.mygame.charmheroes.huawei"));
	            _instance.startActivity(intent);
				break;
			}
        } catch (Exception e) {
            Log.i(TAG, "DownloadGame  exception e = " + e.toString());
            Toast.makeText(_instance, "没有检测到华为应用商店", Toast.LENGTH_SHORT).show();
        }
	}

	/**
	 * Receives unified banner events and only logs them; no state changes here.
	 */
	public class QQBannerListener implements UnifiedBannerADListener{
		public QQBannerListener(){

		}

		@Override
		public void onNoAD(AdError adError) {
			Log.i(TAG, "QQ Banner  onNoAD  getErrorCode="+adError.getErrorCode());
			Log.i(TAG, "QQ Banner  onNoAD  getErrorMsg="+adError.getErrorMsg());
		}

		@Override
		public void onADReceive() {
			Log.i(TAG, "QQ Banner  onADReceive  enter");
		}

		@Override
		public void onADExposure() {
			Log.i(TAG, "QQ Banner  onADExposure  enter");
		}

		@Override
		public void onADClosed() {
			Log.i(TAG, "QQ Banner  onADClosed  enter");
		}

		@Override
		public void onADClicked() {
			Log.i(TAG, "QQ Banner  onADClicked  enter");
		}

		@Override
		public void onADLeftApplication() {
			Log.i(TAG, "QQ Banner  onADLeftApplication  enter");
		}

		@Override
		public void onADOpenOverlay() {
			Log.i(TAG, "QQ Banner  onADOpenOverlay  enter");
		}

		@Override
		public void onADCloseOverlay() {
			Log.i(TAG, "QQ Banner  onADCloseOverlay  enter");
		}

	};

	/**
	 * Unified interstitial events: onADReceive sets qqInterstitialLoaded2 and notifies Unity,
	 * onNoAD reports the failure, onADClosed preloads the next ad, and the rest only log.
	 */
	public class QQInterstitialListener implements UnifiedInterstitialADListener{
		public QQInterstitialListener(){

		}

		@Override
		public void onADReceive() {
			Log.i(TAG, "QQ Interstitial  onADReceive  enter");
			UnityPlayer.UnitySendMessage("AdBanner", "NotifyQQInterstitialLoaded", "Test");
			// Set after the Unity message; showQQInterstitial2 reads it on the main thread.
			qqInterstitialLoaded2 = true;
		}

		/**
		 * Video caching needs no handling here.
		 */
		@Override
		public void onVideoCached() {

		}

		@Override
		public void onNoAD(AdError adError) {
			Log.i(TAG, "QQ Interstitial  onNoAD  getErrorCode="+adError.getErrorCode());
			Log.i(TAG, "QQ Interstitial  onNoAD  getErrorMsg="+adError.getErrorMsg());
			Log.i(TAG, String.format("LoadInterstitialAd Fail, error code: %d, error msg: %s", adError.getErrorCode(), adError.getErrorMsg()));
			UnityPlayer.UnitySendMessage("AdBanner", "NotifyQQInterstitialFailed", "Test");
		}

		@Override
		public void onADOpened() {
			Log.i(TAG, "QQ Interstitial  onADOpened  enter");
		}

		@Override
		public void onADExposure() {
			Log.i(TAG, "QQ Interstitial  onADExposure  enter");
		}

		@Override
		public void onADClicked() {
			Log.i(TAG, "QQ Interstitial  onADClicked  enter");
		}

		@Override
		public void onADLeftApplication() {
			Log.i(TAG, "QQ Interstitial  onADLeftApplication  enter");
		}

		@Override
		public void onADClosed() {
			Log.i(TAG, "onADClosed  call load AD");
			loadQQInterstitial2();
		}

	};
}
