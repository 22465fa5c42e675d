/*
 * Stand-in for the app's ads manager library, which is not served by any registry here. There is
 * no ad network on this machine, so no ad is ever shown: every ad flow ends at once through the
 * listener's onAdsEnd. The store links are real intents.
 */
package com.garraria.ads.manager;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.garraria.ads.InitialisationAdsListener;
import com.garraria.ads.InterstitialAdsListener;

public class AdsManager {

	/** The publisher whose apps the store lists for More apps. */
	static final String PUBLISHER = "Garraria";

	public static void InitialisationAds(Activity activity, String adsLinks, InitialisationAdsListener listener) {
		listener.onInitalisationFinish();
	}

	public static void showAdsEntrance(InterstitialAdsListener listener, Activity activity) {
		listener.onAdsEnd();
	}

	public static void showAdsExit(InterstitialAdsListener listener, Activity activity) {
		listener.onAdsEnd();
	}

	public static void showAdsLeavingSettings(InterstitialAdsListener listener, Activity activity) {
		listener.onAdsEnd();
	}

	public static void testAds(int page, int position, InterstitialAdsListener listener, Activity activity) {
		listener.onAdsEnd();
	}

	public static void openRate(Activity activity) {
		openStore(activity, "market://details?id=" + activity.getPackageName());
	}

	public static void openMoreApps(Activity activity) {
		openStore(activity, "market://search?q=pub:" + PUBLISHER);
	}

	private static void openStore(Activity activity, String uri) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
	}
}
