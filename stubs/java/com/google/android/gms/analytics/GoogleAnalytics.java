// Plain stand-in for Google Analytics (play-services-analytics is not served here): its trackers
// log what they are sent.
package com.google.android.gms.analytics;

import android.content.Context;

public final class GoogleAnalytics {
	private static GoogleAnalytics sInstance;

	public static synchronized GoogleAnalytics getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new GoogleAnalytics();
		}
		return sInstance;
	}

	public Tracker newTracker(String trackingId) {
		return new Tracker(trackingId);
	}

	public Tracker newTracker(int configResId) {
		return new Tracker("xml/" + configResId);
	}
}
