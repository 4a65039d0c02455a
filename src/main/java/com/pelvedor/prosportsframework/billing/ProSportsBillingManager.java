/*
 * Creates the manager on the first call and returns that same one afterwards, so purchase requests
 * such as the billing dialog's all go through one manager.
 */
package com.pelvedor.prosportsframework.billing;

import com.pelvedor.inappbilling.BillingManager;

/** The app's one billing manager. */
public class ProSportsBillingManager extends BillingManager {
	static ProSportsBillingManager sInstance;

	public static ProSportsBillingManager getInstance() {
		if (sInstance == null)
			sInstance = new ProSportsBillingManager();
		return sInstance;
	}
}
