/*
 * Handles the redirect back from the Twitter login. The callback URI from the launching intent
 * goes to TwitterMgr.finishAuthorization on a background thread. The UI thread then sends a
 * completion broadcast or shows a failure toast, and finishes the activity in both cases.
 */
package com.pelvedor.prosportsframework.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import com.pelvedor.prosportsframework.R;
import com.pelvedor.prosportsframework.utils.Const;
import com.pelvedor.prosportsframework.utils.TwitterMgr;

/**
 * Receives the Twitter login page's callback (Const.TWITTER_CALLBACK_URL), finishes the login and
 * broadcasts INTENT_ACTION_TWITTER_AUTH_COMPLETE.
 */
public class TwitterAuthActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final Uri callback = getIntent().getData();
		new AsyncTask<Void, Void, Boolean>() {
			@Override
			protected Boolean doInBackground(Void... nothing) {
				// A launch with no data URI counts as a failed login and never reaches TwitterMgr.
				return callback != null && TwitterMgr.finishAuthorization(TwitterAuthActivity.this, callback);
			}

			@Override
			protected void onPostExecute(Boolean authorized) {
				if (authorized)
					sendBroadcast(new Intent(Const.INTENT_ACTION_TWITTER_AUTH_COMPLETE));
				else
					Toast.makeText(TwitterAuthActivity.this, R.string.msg_twitter_auth_failed, Toast.LENGTH_LONG).show();
				finish();
			}
		}.execute();
	}
}
