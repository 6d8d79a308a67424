/*
 * Stand-in for the ad SDK's 2.0 banner, which no registry serves: once loaded, on the main looper, it
 * shows a plain green strip in place of an ad and reports it received and exposed.
 */
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class UnifiedBannerView extends FrameLayout {
	private final UnifiedBannerADListener listener;

	public UnifiedBannerView(Activity activity, String appId, String posId, UnifiedBannerADListener listener) {
		super(activity);
		this.listener = listener;
	}

	public void loadAD() {
		new Handler(Looper.getMainLooper()).post(() -> {
			setBackgroundColor(Color.GREEN);
			setMinimumHeight(100);
			setMinimumWidth(640);
			listener.onADReceive();
			listener.onADExposure();
		});
	}
}
