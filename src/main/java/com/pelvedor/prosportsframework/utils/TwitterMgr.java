/*
 * Keeps the Twitter client, the pending request token, a context and a handler in static fields
 * shared by the whole process. Sign-in runs in two steps that must happen in the same process:
 * authorize creates the client and the request token, then finishAuthorization exchanges them for
 * the access token saved in preferences. Later, setTokenWithSecret rebuilds a client from those
 * saved values, and post uses whichever client is current.
 */
package com.pelvedor.prosportsframework.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import twitter4j.Twitter;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;

/**
 * Twitter sign-in and posting for the share dialog and settings, through twitter4j, whose
 * endpoints and consumer key come from its own configuration (twitter4j.properties). The login
 * page calls back to Const.TWITTER_CALLBACK_URL, which TwitterAuthActivity hands to
 * finishAuthorization; the access token and secret are kept in the app's preferences.
 */
public class TwitterMgr {
	static Context mContext;
	static Handler mHandler;
	static Twitter sTwitter;
	/**
	 * Set by authorize and read by finishAuthorization; no other method touches it.
	 */
	static RequestToken sRequestToken;

	public static void setContext(Context context) {
		mContext = context;
	}

	public static void setHandler(Handler handler) {
		mHandler = handler;
	}

	static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("twitter.dat", Context.MODE_PRIVATE);
	}

	public static boolean isAuthorized(Activity activity) {
		// Only the token's presence is checked, not the secret or whether the token still works.
		return prefs(activity).getString("access_token", null) != null;
	}

	/** The login page for a new request token, or null when none can be had. Blocks on the network. */
	public static Uri authorize(Activity activity) {
		try {
			sTwitter = new TwitterFactory().getInstance();
			sRequestToken = sTwitter.getOAuthRequestToken(Const.TWITTER_CALLBACK_URL);
			return Uri.parse(sRequestToken.getAuthorizationURL());
		} catch (Exception e) {
			Log.w("TwitterMgr", "No request token: " + e);
			return null;
		}
	}

	/** Trades the callback's verifier for the access token and keeps it. Blocks on the network. */
	public static boolean finishAuthorization(Context context, Uri callback) {
		try {
			// If authorize has not run in this process, sTwitter is null; the resulting exception
			// is caught below and gives false.
			AccessToken token = sTwitter.getOAuthAccessToken(sRequestToken, callback.getQueryParameter("oauth_verifier"));
			prefs(context).edit().putString("access_token", token.getToken())
					.putString("access_token_secret", token.getTokenSecret()).commit();
			return true;
		} catch (Exception e) {
			Log.w("TwitterMgr", "No access token: " + e);
			return false;
		}
	}

	/**
	 * setContext must have been called first, since the preferences come from mContext; missing
	 * values become empty strings.
	 */
	public static void setTokenWithSecret() {
		SharedPreferences prefs = prefs(mContext);
		sTwitter = new TwitterFactory().getInstance();
		sTwitter.setOAuthAccessToken(new AccessToken(prefs.getString("access_token", ""), prefs.getString("access_token_secret", "")));
	}

	/** Posts the status off the UI thread; the outcome goes to the handler as MESSAGE_TWITTER_POST. */
	public static void post(final String status) {
		// The client and handler are captured now, so a logout or setHandler after this call
		// doesn't change this post.
		final Twitter twitter = sTwitter;
		final Handler handler = mHandler;
		new Thread(new Runnable() {
			public void run() {
				String outcome;
				try {
					twitter.updateStatus(status);
					outcome = "Posted to Twitter";
				} catch (Exception e) {
					// Any failure, including a null client after logout, becomes this same
					// message.
					outcome = "Could not post to Twitter";
				}
				if (handler != null)
					handler.sendMessage(Message.obtain(handler, Const.Msg.MESSAGE_TWITTER_POST.ordinal(), outcome));
			}
		}).start();
	}

	public static void logout(Activity activity) {
		// Clears the whole twitter.dat file, token and secret together.
		prefs(activity).edit().clear().commit();
		sTwitter = null;
	}
}
