package com.garraria.ads;

/**
 * Hears how an interstitial ad flow of AdsManager goes: it starts, it ends (shown and closed, or
 * nothing to show), or it fails with where and what went wrong.
 */
public interface InterstitialAdsListener {

	void onAdsStart();

	void onAdsEnd();

	void onAdsError(String typeError, String error);
}
