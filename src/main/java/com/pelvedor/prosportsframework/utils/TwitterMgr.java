package com.pelvedor.prosportsframework.utils;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;

/** Twitter sign-in and posting for the share dialog and settings. */
public class TwitterMgr {
	static Context mContext;
	static Handler mHandler;

	public static void setContext(Context context) {
		mContext = context;
	}

	public static void setHandler(Handler handler) {
		mHandler = handler;
	}

	public static boolean isAuthorized(Activity activity) {
		return false;
	}

	public static Uri authorize(Activity activity) {
		return null;
	}

	public static void setTokenWithSecret() {
	}

	public static void post(String status) {
	}

	public static void logout(Activity activity) {
	}
}
