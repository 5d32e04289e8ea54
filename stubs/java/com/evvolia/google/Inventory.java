// Stand-in for the maker's billing inventory (see IabHelper): the store here holds no purchase.
package com.evvolia.google;

public class Inventory {
	public boolean hasPurchase(String sku) {
		return false;
	}

	public Purchase getPurchase(String sku) {
		return null;
	}
}
