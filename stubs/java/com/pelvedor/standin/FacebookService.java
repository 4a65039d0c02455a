/*
 * Plain stand-in for Facebook's sign-in and posting (a sign-in service is not rebuilt). Logging
 * in always succeeds as the device's user and is kept in the app's preferences; posts are kept in
 * memory instead of being sent.
 */
package com.pelvedor.standin;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class FacebookService {
	static final List<String> sPosts = new ArrayList<String>();

	static android.content.SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("facebook.dat", Context.MODE_PRIVATE);
	}

	public static boolean isLoggedIn(Context context) {
		return prefs(context).getBoolean("logged_in", false);
	}

	public static void login(Context context) {
		prefs(context).edit().putBoolean("logged_in", true).commit();
	}

	public static void logout(Context context) {
		prefs(context).edit().putBoolean("logged_in", false).commit();
	}

	/** Posts a link to the user's wall; false when not logged in. */
	public static synchronized boolean post(Context context, String link, String name, String description) {
		if (!isLoggedIn(context))
			return false;
		sPosts.add(name + "\n" + description + "\n" + link);
		return true;
	}

	public static synchronized List<String> getPosts() {
		return new ArrayList<String>(sPosts);
	}
}
