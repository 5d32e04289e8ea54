// Plain stand-in for AdMob's interstitial (play-services-ads is not served here): nothing ever
// loads, so the game never gets to show one.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener listener) {
	}

	public void loadAd(AdRequest request) {
	}

	public void show() {
	}
}
