package com.pelvedor.prosportsframework.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.pelvedor.prosportsframework.R;

/** Plain alert dialogs whose message depends on the tag they are shown with. */
public class AlertDialogFactory extends DialogFragment {

	public static AlertDialogFactory newInstance() {
		return new AlertDialogFactory();
	}

	public AlertDialogFactory() {
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		if ("connection_dialog".equals(getTag()))
			builder.setMessage(R.string.msg_warning_connection);
		return builder.setPositiveButton(android.R.string.ok, null).create();
	}
}
