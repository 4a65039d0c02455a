/*
 * Builds a dialog in onCreateDialog, choosing its kind by the fragment tag it was shown with; an
 * unknown or null tag gets the connection warning. The billing dialog's view comes from
 * buildProductList, whose row listener writes mSelectedProduct. The Buy button then passes that
 * product id to the shared ProSportsBillingManager. Building the upgrade-purchased dialog also
 * turns off show_upgrade_msg in prefs.dat.
 */
package com.pelvedor.prosportsframework.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

import com.pelvedor.prosportsframework.R;
import com.pelvedor.prosportsframework.billing.ProSportsBillingManager;
import com.pelvedor.prosportsframework.utils.Const;

/**
 * Plain alert dialogs chosen by the tag they are shown with: connection_dialog,
 * install_google_plus, upgrade_purchased_dialog and billing_dialog (the products and a buy
 * button).
 */
public class AlertDialogFactory extends DialogFragment {
	/**
	 * These ids are sent in the purchase request. PRODUCT_ALL is the default; the second choice is
	 * the tablet or the phone product, depending on screen size.
	 */
	public static final String PRODUCT_ALL = "upgrade_all";
	public static final String PRODUCT_PHONE = "upgrade_phone";
	public static final String PRODUCT_TABLET = "upgrade_tablet";

	/**
	 * Starts on the all-devices product, to match the row that buildProductList preselects.
	 */
	String mSelectedProduct = PRODUCT_ALL;

	public static AlertDialogFactory newInstance() {
		return new AlertDialogFactory();
	}

	/**
	 * Fragments need a public no-argument constructor so the system can recreate them, for example
	 * after rotation.
	 */
	public AlertDialogFactory() {
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		// Each test is written as literal.equals(tag), so a null tag falls through to the
		// connection warning instead of throwing.
		String tag = getTag();
		if ("install_google_plus".equals(tag)) {
			builder.setMessage(R.string.msg_install_google_plus)
					.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// Opens the market listing for the package named in the URI.
							startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.android.apps.plus")));
						}
					})
					.setNegativeButton(android.R.string.cancel, null);
		} else if ("upgrade_purchased_dialog".equals(tag)) {
			// Shown once: the next purchase message finds show_upgrade_msg off.
			getActivity().getSharedPreferences("prefs.dat", Context.MODE_PRIVATE).edit()
					.putBoolean("show_upgrade_msg", false).commit();
			builder.setTitle(R.string.dlg_title_upgrade).setMessage(R.string.msg_app_upgrade)
					.setPositiveButton(android.R.string.ok, null);
		} else if ("billing_dialog".equals(tag)) {
			builder.setTitle(R.string.dlg_title_upgrade).setView(buildProductList())
					.setPositiveButton("Buy", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// Reads mSelectedProduct when Buy is tapped, so it buys whichever row
							// was chosen last.
							ProSportsBillingManager.getInstance().requestPurchase(mSelectedProduct);
						}
					})
					.setNegativeButton(android.R.string.cancel, null);
		} else {
			builder.setMessage(R.string.msg_warning_connection).setPositiveButton(android.R.string.ok, null);
		}
		return builder.create();
	}

	/** The all-devices upgrade and the one for this kind of device; a tap chooses one. */
	View buildProductList() {
		final View v = getActivity().getLayoutInflater().inflate(R.layout.product_list, null);
		// On a large screen the second row offers the tablet upgrade, otherwise the phone one. On
		// a phone, for example, tapping row two sets mSelectedProduct to "upgrade_phone".
		boolean tablet = Const.IS_LARGE_SCREEN;
		((TextView) v.findViewById(R.id.product1_name)).setText(R.string.product_name_all);
		((TextView) v.findViewById(R.id.product1_price)).setText(R.string.product_price_all);
		((TextView) v.findViewById(R.id.product1_description)).setText(R.string.product_description_all);
		((TextView) v.findViewById(R.id.product2_name)).setText(tablet ? R.string.product_name_tablet : R.string.product_name_phone);
		((TextView) v.findViewById(R.id.product2_price)).setText(tablet ? R.string.product_price_tablet : R.string.product_price_phone);
		((TextView) v.findViewById(R.id.product2_description)).setText(tablet ? R.string.product_description_tablet : R.string.product_description_phone);
		final String other = tablet ? PRODUCT_TABLET : PRODUCT_PHONE;
		final View product1 = v.findViewById(R.id.product1), product2 = v.findViewById(R.id.product2);
		// Row one starts selected, matching the initial PRODUCT_ALL.
		product1.setSelected(true);
		View.OnClickListener choose = new View.OnClickListener() {
			public void onClick(View row) {
				// One listener serves both rows. It compares the tapped view with product1, so any
				// other row maps to the device-specific product, and exactly one row stays
				// selected.
				mSelectedProduct = row == product1 ? PRODUCT_ALL : other;
				product1.setSelected(row == product1);
				product2.setSelected(row == product2);
			}
		};
		product1.setOnClickListener(choose);
		product2.setOnClickListener(choose);
		return v;
	}
}
