package com.garraria.ads;

/**
 * Hears the end of AdsManager.InitialisationAds, or why it failed.
 */
public interface InitialisationAdsListener {

	void onInitalisationFinish();

	void onInitialisationError(String error, String message);
}
