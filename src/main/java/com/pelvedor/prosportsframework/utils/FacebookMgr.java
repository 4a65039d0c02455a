package com.pelvedor.prosportsframework.utils;

import android.app.Activity;
import android.content.Intent;

/** Facebook sign-in and posting for the share dialog and settings. */
public class FacebookMgr {
	Activity mActivity;

	public FacebookMgr(Activity activity) {
		mActivity = activity;
	}

	public boolean isLoggedIn() {
		return false;
	}

	public void login() {
	}

	public void logout() {
	}

	public void post(String url, String title, String description) {
	}

	public static void authorizeCallback(int requestCode, int resultCode, Intent data) {
	}
}
