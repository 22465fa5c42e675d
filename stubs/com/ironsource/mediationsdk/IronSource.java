/*
 * Stand-in for the IronSource mediation SDK, which is only served outside the registries reached
 * here. There is no ad network: init does nothing, and each interstitial load fails
 * through the listener set last.
 */
package com.ironsource.mediationsdk;

import android.app.Activity;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

public class IronSource {

	public enum AD_UNIT { INTERSTITIAL }

	private static InterstitialListener interstitialListener;

	public static void init(Activity activity, String appKey, AD_UNIT... adUnits) {
	}

	public static void setInterstitialListener(InterstitialListener listener) {
		interstitialListener = listener;
	}

	public static void loadInterstitial() {
		if (interstitialListener != null)
			interstitialListener.onInterstitialAdLoadFailed(new IronSourceError(IronSourceError.ERROR_NO_NETWORK, "No ad network"));
	}

	public static void onResume(Activity activity) {
	}

	public static void onPause(Activity activity) {
	}
}
