/*
 * Stand-in for the ad SDK's 1.0 banner, which no registry serves: once loaded, on the main looper, it
 * shows a plain blue strip in place of an ad.
 */
package com.qq.e.ads.banner;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class BannerView extends FrameLayout {
	private AbstractBannerADListener listener;

	public BannerView(Activity activity, ADSize size, String appId, String posId) {
		super(activity);
	}

	public void setRefresh(int seconds) {
	}

	public void setADListener(AbstractBannerADListener listener) {
		this.listener = listener;
	}

	public void loadAD() {
		new Handler(Looper.getMainLooper()).post(() -> {
			setBackgroundColor(Color.BLUE);
			setMinimumHeight(100);
			setMinimumWidth(640);
			listener.onADReceiv();
		});
	}
}
