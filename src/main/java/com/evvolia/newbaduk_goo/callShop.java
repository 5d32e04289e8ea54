package com.evvolia.newbaduk_goo;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Builds the store intents: a product page by package name, and this app's own page.
 */
public class callShop {

	public static Intent shopProductGoogle(String packageName) {
		return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
	}

	public static Intent shopHomepageGoogle(Context context) {
		return shopProductGoogle(context.getPackageName());
	}
}
