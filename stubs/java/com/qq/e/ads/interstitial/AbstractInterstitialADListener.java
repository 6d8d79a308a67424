/*
 * Stand-in for the ad SDK's 1.0 interstitial listener, which no registry serves.
 */
package com.qq.e.ads.interstitial;

import com.qq.e.comm.util.AdError;

public abstract class AbstractInterstitialADListener {
	public abstract void onNoAD(AdError error);

	public abstract void onADReceive();

	public void onADClosed() {
	}
}
