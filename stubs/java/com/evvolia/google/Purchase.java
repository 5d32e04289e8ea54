// Stand-in for the maker's billing purchase record (see IabHelper).
package com.evvolia.google;

public class Purchase {
	private final String mSku;

	public Purchase(String sku) {
		mSku = sku;
	}

	public String getSku() {
		return mSku;
	}
}
