/*
 * Stand-in for the Play services banner view, which is only served from Google's own repository.
 * There is no ad network: it shows nothing, and each load reports onAdLoaded to the listener,
 * posted so that a listener set just after loadAd still hears it. A destroyed banner reports
 * nothing more.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	private AdListener adListener;

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest adRequest) {
		post(new Runnable() {
			@Override
			public void run() {
				if (adListener != null)
					adListener.onAdLoaded();
			}
		});
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void destroy() {
		adListener = null;
	}
}
