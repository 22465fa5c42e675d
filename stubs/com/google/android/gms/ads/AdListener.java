/*
 * Stand-in for the Play services ad listener: callbacks an app overrides as it needs.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdLoaded() {
	}
}
