/*
 * Stand-in for the maker's in-app billing library, which no registry serves. It holds only what
 * the app calls. This app is sold through Google Play, so it is never FREE.
 */
package com.pelvedor.inappbilling;

import android.content.IntentFilter;

public class BillingConst {

	public enum LicenseType { FREE, GOOGLE_PLAY, AMAZON_APPSTORE }

	public static final LicenseType LICENSE_TYPE = LicenseType.GOOGLE_PLAY;

	public static final String EXTRA_PRODUCT_ID = "product_id";
	public static final String EXTRA_PURCHASED = "purchased";

	/** The broadcast that tells the app how a purchase ended. */
	public static String ACTION_PURCHASE_STATE_CHANGED;
	public static IntentFilter INTENT_FILTER_BILLING;

	public static void initConstants(String packageName) {
		ACTION_PURCHASE_STATE_CHANGED = packageName + ".billing.PURCHASE_STATE_CHANGED";
		INTENT_FILTER_BILLING = new IntentFilter(ACTION_PURCHASE_STATE_CHANGED);
	}
}
