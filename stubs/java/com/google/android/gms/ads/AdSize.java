// Plain stand-in for AdMob's ad sizes (play-services-ads is not served here).
package com.google.android.gms.ads;

import android.content.Context;
import android.util.DisplayMetrics;

public final class AdSize {
	public static final AdSize BANNER = new AdSize(50);
	public static final AdSize MEDIUM_RECTANGLE = new AdSize(250);
	/** Full width; 32, 50 or 90 dp high by the screen's height, as a smart banner is. */
	public static final AdSize SMART_BANNER = new AdSize(-2);

	private final int mHeight;

	private AdSize(int height) {
		mHeight = height;
	}

	public int getHeightInPixels(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		int height = mHeight;
		if (height < 0) {
			float screenDp = dm.heightPixels / dm.density;
			height = screenDp <= 400 ? 32 : (screenDp <= 720 ? 50 : 90);
		}
		return Math.round(height * dm.density);
	}
}
