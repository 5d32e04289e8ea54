// Plain stand-in for AdMob's interstitial (play-services-ads is not served here): nothing ever
// loads, so the game never gets to show one.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
	private String mAdUnitId;
	private AdListener mAdListener;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		mAdUnitId = adUnitId;
	}

	public void setAdListener(AdListener listener) {
		mAdListener = listener;
	}

	public void loadAd(AdRequest request) {
	}

	public void show() {
	}
}
