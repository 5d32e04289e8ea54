// Stand-in for the maker's in-app billing helper: there is no store here, so setup succeeds, the
// inventory holds no purchase and every purchase finishes unpaid (a failure).
package com.evvolia.google;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;

public class IabHelper {
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	public IabHelper(Context context, String gameId, String freeGame) {
	}

	public void enableDebugLogging(boolean enable) {
	}

	public void startSetup(OnIabSetupFinishedListener listener) {
		listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
	}

	public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
		listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refreshed."),
				new Inventory());
	}

	private int mRequestCode;
	private String mSku;
	private OnIabPurchaseFinishedListener mPurchaseListener;

	/**
	 * As with the store, whose purchase screen answers through the activity's onActivityResult
	 * (where the game clears its purchase-in-progress flag), the answer comes that way: posted on
	 * the main Looper, at once and cancelled; handleActivityResult then answers the purchase unpaid.
	 */
	public void launchPurchaseFlow(final Activity act, String sku, final int requestCode, OnIabPurchaseFinishedListener listener) {
		mRequestCode = requestCode;
		mSku = sku;
		mPurchaseListener = listener;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				try {
					Method onActivityResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
					onActivityResult.setAccessible(true);
					onActivityResult.invoke(act, requestCode, Activity.RESULT_CANCELED, null);
				} catch (ReflectiveOperationException e) {
					throw new IllegalStateException(e);
				}
			}
		});
	}

	public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
		listener.onConsumeFinished(purchase, new IabResult(BILLING_RESPONSE_RESULT_OK, "Consumed " + purchase.getSku()));
	}

	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (mPurchaseListener == null || requestCode != mRequestCode) {
			return false;
		}
		OnIabPurchaseFinishedListener listener = mPurchaseListener;
		mPurchaseListener = null;
		listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_USER_CANCELED, "Not paid: " + mSku), null);
		return true;
	}

	public void dispose() {
	}
}
