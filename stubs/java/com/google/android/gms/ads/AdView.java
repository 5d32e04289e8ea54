// Plain stand-in for the AdMob banner view (play-services-ads is not served here): an empty View
// that can be added and shown or hidden; no ad is ever loaded.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
	private AdSize mAdSize;
	private String mAdUnitId;
	private AdListener mAdListener;

	public AdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize adSize) {
		mAdSize = adSize;
	}

	public void setAdUnitId(String adUnitId) {
		mAdUnitId = adUnitId;
	}

	public void setAdListener(AdListener listener) {
		mAdListener = listener;
	}

	public void loadAd(AdRequest request) {
	}

	public void pause() {
	}

	public void resume() {
	}

	public void destroy() {
	}
}
