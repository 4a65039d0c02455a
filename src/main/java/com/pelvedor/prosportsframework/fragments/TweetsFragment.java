/*
 * Shows one merged timeline for the configured Twitter profiles. update() keeps the profiles from
 * Const.TWITTER_PROFILES that the activity's preferences leave on. A worker thread then reads each
 * one's JSON timeline through read() and sorts all the tweets newest first. show() runs on the UI
 * thread, clears the spinner and replaces the adapter's contents. onCreateView must run first,
 * because update() returns early while mAdapter is null.
 */
package com.pelvedor.prosportsframework.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvedor.prosportsframework.R;
import com.pelvedor.prosportsframework.activity.MainFragmentActivity;
import com.pelvedor.prosportsframework.utils.Const;
import com.pelvedor.prosportsframework.utils.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Locale;

/**
 * The recent tweets of the profiles that are switched on (Const.TWITTER_PROFILES, on unless the
 * profile list switched them off), newest first, from the Twitter proxy.
 */
public class TweetsFragment extends Fragment {
	/**
	 * The lower-cased screen name is appended to this URL.
	 */
	static final String TIMELINE_URL = "http://aps2.feeds.example/twitter/user_timeline.php?screen_name=";

	/** A profile, or a tweet with its author's profile. */
	public static class TweetDataCache {
		public String mProfileName;
		public Bitmap mProfileImage;
		public String mProfileDescription;
		public String mAuthorName;
		public String mText;
		/**
		 * Milliseconds since the epoch, parsed from created_at; used both for sorting and for the
		 * row's time text.
		 */
		public long mTime;
	}

	ListView mList;
	TextView mMessage;
	/**
	 * Created in onCreateView; update and show both rely on it.
	 */
	ArrayAdapter<TweetDataCache> mAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.tweets, container, false);
		mList = (ListView) v.findViewById(R.id.tweets_list);
		mMessage = (TextView) v.findViewById(R.id.alert_text);
		mAdapter = new ArrayAdapter<TweetDataCache>(getActivity(), R.layout.tweets_row) {
			@Override
			public View getView(int position, View row, ViewGroup parent) {
				// Reuses the recycled row the list passes in, and inflates a new one only when
				// that is null.
				if (row == null)
					row = LayoutInflater.from(getContext()).inflate(R.layout.tweets_row, parent, false);
				// The author line joins the display name and the screen name; for example, name
				// "Pro Baseball" with screen name ProBaseball shows as "Pro Baseball
				// @ProBaseball".
				TweetDataCache tweet = getItem(position);
				((ImageView) row.findViewById(R.id.author_photo)).setImageBitmap(tweet.mProfileImage);
				((TextView) row.findViewById(R.id.twitter_author_name)).setText(tweet.mAuthorName + " @" + tweet.mProfileName);
				((TextView) row.findViewById(R.id.tweet_text)).setText(tweet.mText);
				((TextView) row.findViewById(R.id.tweet_time)).setText(
						new SimpleDateFormat("MMM d, h:mm a", Locale.US).format(tweet.mTime));
				return row;
			}
		};
		mList.setAdapter(mAdapter);
		return v;
	}

	@Override
	public void onResume() {
		super.onResume();
		((MainFragmentActivity) getActivity()).setupMenuBar(Const.ContentType.CONTENTTYPE_TWITTER);
		update();
	}

	/** Reads the switched-on profiles' timelines off the UI thread and shows them. */
	public void update() {
		// Called from onResume. Returns early when the fragment is detached or its view hasn't
		// been built yet.
		if (getActivity() == null || mAdapter == null)
			return;
		// getPreferences reads the activity's own preference file, not the prefs.dat used
		// elsewhere. A profile with no stored value counts as on.
		SharedPreferences prefs = getActivity().getPreferences(Context.MODE_PRIVATE);
		final ArrayList<String> profiles = new ArrayList<String>();
		for (String profile : Const.TWITTER_PROFILES)
			if (prefs.getBoolean(profile, true))
				profiles.add(profile);
		// With every profile off, no thread starts, and the empty list shows the alert text at
		// once.
		if (profiles.isEmpty()) {
			show(new ArrayList<TweetDataCache>());
			return;
		}
		// The network reads run off the UI thread; the results reach the views only through
		// runOnUiThread.
		new Thread(new Runnable() {
			public void run() {
				final ArrayList<TweetDataCache> tweets = new ArrayList<TweetDataCache>();
				// Caches profile pictures by URL for this whole refresh, so each image is fetched
				// once, however many tweets share an author.
				HashMap<String, Bitmap> pictures = new HashMap<String, Bitmap>();
				for (String profile : profiles)
					read(profile, tweets, pictures);
				Collections.sort(tweets, new Comparator<TweetDataCache>() {
					public int compare(TweetDataCache a, TweetDataCache b) {
						// b is compared before a, so the later time comes first; Long.compare
						// avoids the overflow that subtracting two longs could cause.
						return Long.compare(b.mTime, a.mTime);
					}
				});
				// If the fragment was detached while loading, the results are dropped.
				if (getActivity() != null)
					getActivity().runOnUiThread(new Runnable() {
						public void run() {
							show(tweets);
						}
					});
			}
		}).start();
	}

	/**
	 * Appends one profile's tweets to the shared list. Any network or parse exception stops this
	 * profile but keeps the tweets already added. The exception is only logged, so the other
	 * profiles still load.
	 */
	static void read(String profile, ArrayList<TweetDataCache> tweets, HashMap<String, Bitmap> pictures) {
		try {
			JSONArray timeline = new JSONArray(Utils.downloadUrl(null, TIMELINE_URL + profile.toLowerCase()));
			// Parses Twitter's created_at text; Locale.US keeps the English day and month names
			// parseable whatever the device locale.
			SimpleDateFormat twitterDate = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.US);
			for (int i = 0; i < timeline.length(); i++) {
				JSONObject status = timeline.getJSONObject(i);
				JSONObject user = status.getJSONObject("user");
				TweetDataCache tweet = new TweetDataCache();
				tweet.mText = status.getString("text");
				tweet.mTime = twitterDate.parse(status.getString("created_at")).getTime();
				tweet.mAuthorName = user.getString("name");
				tweet.mProfileName = user.getString("screen_name");
				// optString does not throw when the field is missing, unlike getString.
				String picture = user.optString("profile_image_url_https");
				if (!pictures.containsKey(picture))
					pictures.put(picture, Utils.getImageBitmap(picture));
				tweet.mProfileImage = pictures.get(picture);
				tweets.add(tweet);
			}
		} catch (Exception e) {
			android.util.Log.w("TweetsFragment", "No tweets for " + profile + ": " + e);
		}
	}

	void show(ArrayList<TweetDataCache> tweets) {
		MainFragmentActivity.dismissSpinner();
		mAdapter.clear();
		mAdapter.addAll(tweets);
		// The alert text shows when no profiles are configured or no tweets arrived, whether
		// because of errors or because every profile is switched off.
		boolean none = Const.TWITTER_PROFILES.length == 0 || tweets.isEmpty();
		mMessage.setVisibility(none ? View.VISIBLE : View.GONE);
	}
}
