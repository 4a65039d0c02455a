/*
 * Reacts to purchase broadcasts from the in-app billing library; only intents whose
 * EXTRA_PURCHASED flag is true count. For those it saves the license in prefs.dat and sets
 * Const.IS_LICENSED. It then posts two messages to the main activity's handler.
 */
package com.pelvedor.prosportsframework.billing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.pelvedor.inappbilling.BillingConst;
import com.pelvedor.prosportsframework.activity.MainFragmentActivity;
import com.pelvedor.prosportsframework.utils.Const;

/**
 * A completed purchase marks the app licensed and tells the activity, which shows the
 * upgrade-purchased dialog and redraws the navigation without its locks.
 */
public class ProSportsBillingBroadcastReceiver extends BroadcastReceiver {
	/**
	 * Used only to reach the shared preferences.
	 */
	MainFragmentActivity mActivity;

	public ProSportsBillingBroadcastReceiver(MainFragmentActivity activity) {
		mActivity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!intent.getBooleanExtra(BillingConst.EXTRA_PURCHASED, false))
			return;
		mActivity.getSharedPreferences("prefs.dat", Context.MODE_PRIVATE).edit()
				.putBoolean("prefs_key_licensed", true).commit();
		Const.IS_LICENSED = true;
		Handler handler = MainFragmentActivity.getHandler();
		// The two messages are queued in this order, so the purchase dialog comes before the
		// navigation redraw. Each carries the Msg ordinal as its what code, which Msg.int2Enum
		// turns back into a Msg.
		handler.sendMessage(Message.obtain(handler, Const.Msg.MESSAGE_UPGRADE_PURCHASED.ordinal()));
		handler.sendMessage(Message.obtain(handler, Const.Msg.MESSAGE_UPDATE_NAVIGATION.ordinal()));
	}
}
