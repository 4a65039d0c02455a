/*
 * Wraps FacebookService's static calls around one Activity, so callers hold a FacebookMgr instead
 * of passing the activity each time. post checks for a session, calls login when there is none,
 * and then posts.
 */
package com.pelvedor.prosportsframework.utils;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.pelvedor.standin.FacebookService;

/** Facebook sign-in and posting for the share dialog and settings. */
public class FacebookMgr {
	Activity mActivity;

	public FacebookMgr(Activity activity) {
		mActivity = activity;
	}

	public boolean isLoggedIn() {
		return FacebookService.isLoggedIn(mActivity);
	}

	public void login() {
		FacebookService.login(mActivity);
	}

	public void logout() {
		FacebookService.logout(mActivity);
	}

	/** Posts the story's link, logging in first when needed. */
	public void post(String url, String title, String description) {
		if (!isLoggedIn())
			login();
		boolean posted = FacebookService.post(mActivity, url, title, description);
		// The outcome reaches the person only through this long toast, because post returns
		// nothing to its caller.
		Toast.makeText(mActivity, posted ? "Posted to Facebook" : "Could not post to Facebook", Toast.LENGTH_LONG).show();
	}

	/** The sign-in result an activity receives; the stand-in signs in without one. */
	public static void authorizeCallback(int requestCode, int resultCode, Intent data) {
	}
}
