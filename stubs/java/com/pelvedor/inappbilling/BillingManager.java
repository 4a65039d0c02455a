/*
 * Stand-in for the maker's in-app billing library, which no registry serves. No store is reached:
 * every purchase ends unpaid, unless a test's own call to completePurchaseForTest has set the
 * product as bought.
 */
package com.pelvedor.inappbilling;

import android.app.Activity;
import android.content.Intent;

import java.util.HashSet;
import java.util.Set;

public class BillingManager {
	static final Set<String> sPurchasedForTest = new HashSet<String>();

	protected Activity mActivity;

	public void init(Activity activity) {
		mActivity = activity;
	}

	public void doUnbindService() {
		mActivity = null;
	}

	/** Amazon's store is not reached either. */
	public static void updateAmazon() {
	}

	/** Asks for the product and broadcasts how the purchase ended. */
	public void requestPurchase(String productId) {
		if (mActivity == null)
			return;
		Intent result = new Intent(BillingConst.ACTION_PURCHASE_STATE_CHANGED);
		result.putExtra(BillingConst.EXTRA_PRODUCT_ID, productId);
		result.putExtra(BillingConst.EXTRA_PURCHASED, sPurchasedForTest.remove(productId));
		mActivity.sendBroadcast(result);
	}

	/** For tests only: the next request for productId ends bought. */
	public static void completePurchaseForTest(String productId) {
		sPurchasedForTest.add(productId);
	}
}
