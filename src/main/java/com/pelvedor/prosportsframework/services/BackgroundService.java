/*
 * Handles the contest check on an IntentService worker thread. It acts only on
 * INTENT_ACTION_CHECK_CONTEST_RSS, and only when a contest RSS URL is set. It parses that feed
 * with FeedManager, and if the handler found a link, saves it as prefs_key_contest_url in
 * prefs.dat; other intents are ignored.
 */
package com.pelvedor.prosportsframework.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.pelvedor.prosportsframework.utils.Const;
import com.pelvedor.prosportsframework.utils.FeedManager;

/**
 * Started by the daily alarm with INTENT_ACTION_CHECK_CONTEST_RSS: reads the contest RSS and
 * keeps its link, which the main activity's next resume shows as the contest popup.
 */
public class BackgroundService extends IntentService {

	public BackgroundService() {
		// IntentService uses this name for its worker thread.
		super("BackgroundService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		if (intent == null || !Const.INTENT_ACTION_CHECK_CONTEST_RSS.equals(intent.getAction()) || Const.URL_CONTEST_RSS == null)
			return;
		FeedManager.RSSHandler handler = new FeedManager.RSSHandler();
		FeedManager.FeedParser.parse(this, Const.URL_CONTEST_RSS, handler);
		// When the feed has no link, the URL saved earlier stays as it was.
		if (handler.getLink() != null)
			getSharedPreferences("prefs.dat", Context.MODE_PRIVATE).edit()
					.putString("prefs_key_contest_url", handler.getLink()).commit();
	}
}
