/*
 * Checks the paid upgrade: a locked section, Stats, opens the billing dialog instead of its page,
 * and the purchase result decides whether the app becomes licensed. Setup finds the Stats index in
 * Const.CONTENT_LIST, and the nav list is read at that same index, so both must keep one order.
 * buyFromTheBillingDialog opens Stats and presses the dialog's buy button.
 * BillingManager.completePurchaseForTest, when called first, makes that purchase complete. A
 * license shows in Const.IS_LICENSED, the prefs_key_licensed preference, the lock icon and the
 * upgrade message.
 */
package com.pelvedor.probaseball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.google.android.gms.ads.AdView;
import com.pelvedor.inappbilling.BillingManager;
import com.pelvedor.prosportsframework.R;
import com.pelvedor.prosportsframework.fragments.AlertDialogFactory;
import com.pelvedor.prosportsframework.fragments.WebViewFragment;
import com.pelvedor.prosportsframework.utils.Const;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** The upgrade issue's jobs: locked sections, the billing dialog, a purchase and the banner ad. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeTest extends AppTest {
	int mStats;

	@Before
	public void launchApp() {
		start();
		// Counts up from 0 to the Stats entry; JUnit makes a new instance for each test, so mStats
		// starts at 0 every time.
		while (!Const.CONTENT_LIST.get(mStats).mTag.equals("Stats"))
			mStats++;
	}

	ListView nav() {
		return (ListView) mActivity.findViewById(R.id.nav_listview);
	}

	boolean statsLocked() {
		// The row is built fresh from the nav adapter, so its lock icon reflects the license at
		// call time.
		return nav().getAdapter().getView(mStats, null, nav()).findViewById(R.id.lock_icon).getVisibility() == View.VISIBLE;
	}

	void buyFromTheBillingDialog() {
		choose("Stats");
		assertTrue(dialog("billing_dialog") instanceof AlertDialogFactory);
		// The content must not have switched to the section's web page while it is locked.
		assertFalse(mActivity.getSupportFragmentManager().findFragmentByTag("content") instanceof WebViewFragment);
		assertTrue(AppHost.screenTexts(mActivity).contains(mActivity.getString(R.string.product_name_all)));
		((AlertDialog) dialog("billing_dialog").getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Leaves time for the purchase result to come back before the caller checks it.
		AppHost.idle(500);
	}

	@Test
	public void aLockedSectionOpensTheBillingDialogAndAnUnpaidPurchaseKeepsItLocked() {
		assertTrue(statsLocked());
		buyFromTheBillingDialog();
		assertFalse(Const.IS_LICENSED);
		assertFalse(mActivity.getSharedPreferences("prefs.dat", Context.MODE_PRIVATE).getBoolean("prefs_key_licensed", false));
		assertNull(dialog("upgrade_purchased_dialog"));
		assertTrue(statsLocked());
		choose("Stats");
		assertTrue(dialog("billing_dialog") != null);
	}

	@Test
	public void aCompletedPurchaseUnlocksTheSection() {
		// Called before the dialog, so that the purchase the button starts completes.
		BillingManager.completePurchaseForTest(AlertDialogFactory.PRODUCT_ALL);
		buyFromTheBillingDialog();
		assertTrue(Const.IS_LICENSED);
		assertTrue(mActivity.getSharedPreferences("prefs.dat", Context.MODE_PRIVATE).getBoolean("prefs_key_licensed", false));
		assertTrue(dialog("upgrade_purchased_dialog") != null);
		assertTrue(AppHost.screenTexts(mActivity).contains(mActivity.getString(R.string.msg_app_upgrade)));
		assertFalse(statsLocked());
		dialog("upgrade_purchased_dialog").dismiss();
		choose("Stats");
		// Once licensed, choosing Stats opens its web page, which is given up to 3 seconds to
		// switch in.
		assertTrue(AppHost.waitFor(() -> mActivity.getSupportFragmentManager().findFragmentByTag("content") instanceof WebViewFragment, 3000));
		assertEquals("http://www.probaseball.example/stats.html",
				((WebViewFragment) mActivity.getSupportFragmentManager().findFragmentByTag("content")).getUrl());
	}

	@Test
	public void theBannerAdSitsInTheAdContainer() {
		FrameLayout container = (FrameLayout) mActivity.findViewById(R.id.ad_container);
		assertEquals(1, container.getChildCount());
		assertTrue(container.getChildAt(0) instanceof AdView);
		assertEquals(View.VISIBLE, container.getChildAt(0).getVisibility());
	}
}
