/*
 * Tests the Twitter screens end to end against the app's served data: the merged tweet list, the
 * profile list that switches profiles on and off, signing in through the login page shown in a
 * dialog, and posting a shared story. Loading runs in the background, so most steps poll with
 * AppHost.waitFor. Each poll checks the fragment type and its view before tweets() or the list is
 * read, relying on && to stop early. Setup empties TwitterProfilesFragment's profile list so each
 * test fetches profiles again. signInOnTheLoginPage expects an earlier step to have opened the
 * authorize dialog, and it ends with that dialog closed.
 */
package com.pelvedor.probaseball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvedor.prosportsframework.R;
import com.pelvedor.prosportsframework.activity.TwitterAuthActivity;
import com.pelvedor.prosportsframework.fragments.BasicContentFragment;
import com.pelvedor.prosportsframework.fragments.BasicListFragment;
import com.pelvedor.prosportsframework.fragments.TweetsFragment;
import com.pelvedor.prosportsframework.fragments.TwitterProfilesFragment;
import com.pelvedor.prosportsframework.utils.Const;
import com.pelvedor.prosportsframework.utils.Utils;
import com.pelvedor.standin.OmnitureTracker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/** The Twitter issue's jobs: tweets, profiles, sign-in and posting. */
@RunWith(RobolectricTestRunner.class)
public class TwitterTest extends AppTest {
	@Before
	public void launchApp() {
		start();
		// The profile list keeps its profiles for the process: each test fetches them anew.
		AppHost.setStatic(TwitterProfilesFragment.class, "mProfiles", new ArrayList<Object>());
	}

	/**
	 * Builds each row afresh from the adapter and keeps only its tweet text; it throws if the
	 * current content has no view, so callers test that first.
	 */
	ArrayList<String> tweets() {
		ListView list = (ListView) content().getView().findViewById(R.id.tweets_list);
		ArrayList<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			rows.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tweet_text)).getText().toString());
		return rows;
	}

	@Test
	public void tweetsOfTheProfilesSwitchedOnNewestFirst() {
		choose("Tweets");
		// Six tweets come from all the profiles switched on, and fetching them is given 10
		// seconds.
		assertTrue(AppHost.waitFor(() -> content() instanceof TweetsFragment && content().getView() != null && tweets().size() == 6, 10000));
		// Newest first: the first row is from the farm account, the sixth from the main one.
		assertTrue(tweets().get(0).startsWith("Pro Baseball Farm: first pitch"));
		assertTrue(tweets().get(5).startsWith("Pro Baseball: rotation"));
		ListView list = (ListView) content().getView().findViewById(R.id.tweets_list);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Pro Baseball Farm @ProBaseballFarm", ((TextView) row.findViewById(R.id.twitter_author_name)).getText().toString());
		// Newer Android time formats put a narrow no-break space (U+202F) before AM and PM; it is
		// turned into a plain space so the text matches either way.
		assertEquals("Dec 15, 3:00 PM", ((TextView) row.findViewById(R.id.tweet_time)).getText().toString().replace('\u202f', ' '));
		assertNotNull(((ImageView) row.findViewById(R.id.author_photo)).getDrawable());
		assertEquals(View.VISIBLE, mActivity.findViewById(R.id.edit_button).getVisibility());

		// Switching every profile off in the activity's own preferences and then calling update
		// must leave an empty list and show the no-profiles message instead.
		for (String profile : Const.TWITTER_PROFILES)
			mActivity.getPreferences(0).edit().putBoolean(profile, false).commit();
		((TweetsFragment) content()).update();
		AppHost.idle(300);
		assertEquals(0, tweets().size());
		assertEquals(View.VISIBLE, content().getView().findViewById(R.id.alert_text).getVisibility());
		assertTrue(AppHost.screenTexts(mActivity).contains(mActivity.getString(R.string.msg_twitter_no_profiles_selected)));
	}

	@Test
	public void theProfileListSwitchesAProfileOff() {
		choose("Tweets");
		assertTrue(AppHost.waitFor(() -> content() instanceof TweetsFragment && content().getView() != null && tweets().size() == 6, 10000));
		mActivity.findViewById(R.id.edit_button).performClick();
		assertTrue(AppHost.waitFor(() -> content() instanceof TwitterProfilesFragment && content().getView() != null
				&& ((ListView) content().getView().findViewById(android.R.id.list)).getAdapter().getCount() == 3, 10000));
		ListView profiles = (ListView) content().getView().findViewById(android.R.id.list);
		// Rows are not assumed to come in a set order here: the loop counts up to the row named
		// ProBaseballFarm.
		int farm = 0;
		while (!((TextView) profiles.getAdapter().getView(farm, null, profiles).findViewById(R.id.twitter_profile_name)).getText().toString().equals("ProBaseballFarm"))
			farm++;
		View row = profiles.getAdapter().getView(farm, null, profiles);
		assertEquals("News from the minor league clubs.", ((TextView) row.findViewById(R.id.twitter_bio)).getText().toString());
		assertNotNull(((ImageView) row.findViewById(R.id.twitter_profile_image)).getDrawable());
		CheckBox toggle = (CheckBox) row.findViewById(R.id.show_toggle);
		assertTrue(toggle.isChecked());
		// Clicking the row switches the farm profile off; back on the tweet list the farm's two
		// tweets drop out, leaving 6 - 2 = 4.
		row.performClick();
		mActivity.onBackPressed();
		assertTrue(AppHost.waitFor(() -> content() instanceof TweetsFragment && content().getView() != null && tweets().size() == 4, 10000));
		for (String tweet : tweets())
			assertTrue(tweet, !tweet.startsWith("Pro Baseball Farm"));
	}

	@Test
	public void aProfileThatCouldNotBeFetchedKeepsItsRowSoEachRowSwitchesItsOwnProfile() {
		// Removing the saved reply for the probaseballnews profile makes that one profile fetch
		// fail, while the tweets still load.
		new File(AppHost.sData, "aps2.feeds.example/twitter/user_profile.php?screen_name=probaseballnews").delete();
		choose("Tweets");
		assertTrue(AppHost.waitFor(() -> content() instanceof TweetsFragment && content().getView() != null && tweets().size() == 6, 10000));
		mActivity.findViewById(R.id.edit_button).performClick();
		// Waits on laid-out children, not the adapter count, so the rows checked below are the
		// ones actually on screen.
		assertTrue(AppHost.waitFor(() -> content() instanceof TwitterProfilesFragment && content().getView() != null
				&& ((ListView) content().getView().findViewById(android.R.id.list)).getChildCount() == 3, 10000));
		ListView profiles = (ListView) content().getView().findViewById(android.R.id.list);
		String[] names = new String[3];
		for (int i = 0; i < 3; i++) {
			assertTrue(profiles.getChildAt(i).isShown());
			names[i] = ((TextView) profiles.getChildAt(i).findViewById(R.id.twitter_profile_name)).getText().toString();
		}
		// The row whose profile failed keeps its place in the middle, so the farm is still the
		// third row.
		assertEquals("ProBaseball ProBaseballNews ProBaseballFarm", String.join(" ", names));
		// Clicking the third child must remove exactly the farm's tweets, which ties each row to
		// its own profile.
		profiles.getChildAt(2).performClick();
		mActivity.onBackPressed();
		assertTrue(AppHost.waitFor(() -> content() instanceof TweetsFragment && content().getView() != null && tweets().size() == 4, 10000));
		for (String tweet : tweets())
			assertTrue(tweet, !tweet.startsWith("Pro Baseball Farm"));
	}

	/** Follows the login page's link to the callback, as a tap on it in the login dialog does. */
	void signInOnTheLoginPage() {
		// The login page can take a while to load, so the dialog is given 15 seconds.
		assertTrue(AppHost.waitFor(() -> dialog("authorize_twitter_dialog") != null && dialog("authorize_twitter_dialog").getView() != null, 15000));
		WebView page = (WebView) dialog("authorize_twitter_dialog").getView().findViewById(R.id.prefs_webview);
		// Fetches the same page the WebView was last told to load, through the app's own download
		// call, so that its link can be read.
		String html = Utils.downloadUrl(mActivity, shadowOf(page).getLastLoadedUrl());
		// With (?s) the greedy .* spans line breaks and backtracks to the last href in the page,
		// keeping its quoted value; a page with no href comes back whole and fails the next check.
		String callback = html.replaceAll("(?s).*href=\"([^\"]*)\".*", "$1");
		assertTrue(callback, callback.startsWith(Const.TWITTER_CALLBACK_URL));
		// True means the dialog's client handles the callback itself instead of loading it, which
		// here starts an activity with it.
		assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, callback));
		Intent view = shadowOf(mActivity).getNextStartedActivity();
		// Resolving through the manifest confirms which activity the callback intent reaches.
		ResolveInfo handler = mActivity.getPackageManager().resolveActivity(view, 0);
		assertEquals(TwitterAuthActivity.class.getName(), handler.activityInfo.name);
		// Robolectric only records started activities, so the test builds TwitterAuthActivity from
		// the intent and takes it through its start-up itself.
		Robolectric.buildActivity(TwitterAuthActivity.class, view).setup();
		// Sign-in is done once the dialog is gone or no longer attached.
		assertTrue(AppHost.waitFor(() -> dialog("authorize_twitter_dialog") == null || !dialog("authorize_twitter_dialog").isAdded(), 10000));
	}

	/**
	 * Opens the settings dialog anew each time, so the button label that is read reflects the
	 * current sign-in state.
	 */
	Button settingsTwitterButton() {
		mActivity.findViewById(R.id.settings_button).performClick();
		AppHost.idle(300);
		return (Button) dialog("settings_dialog").getView().findViewById(R.id.twitter_button);
	}

	@Test
	public void settingsSignsInThroughTheLoginPageAndOut() {
		Button twitter = settingsTwitterButton();
		assertEquals(mActivity.getString(R.string.btn_twitter_login), twitter.getText().toString());
		twitter.performClick();
		signInOnTheLoginPage();
		twitter = settingsTwitterButton();
		assertEquals(mActivity.getString(R.string.btn_twitter_logout), twitter.getText().toString());
		// Signing out needs no page: after a short idle the label is back to login.
		twitter.performClick();
		AppHost.idle(300);
		assertEquals(mActivity.getString(R.string.btn_twitter_login), settingsTwitterButton().getText().toString());
	}

	@Test
	public void sharingAStoryToTwitterSignsInThenPostsTheEditedText() throws Exception {
		// The list's second story, past its ad row.
		openStory(openList("Articles", 4), 2);
		mActivity.findViewById(R.id.share_button).performClick();
		AppHost.idle(300);
		View share = dialog("share_dialog").getView();
		share.findViewById(R.id.twitter_button).performClick();
		EditText editor = (EditText) share.findViewById(R.id.twitter_post_editor);
		// The editor fills in once a short link for the story appears in it, so the test waits for
		// that.
		assertTrue(AppHost.waitFor(() -> editor.getText().toString().contains("http://short.links.example/s/"), 10000));
		assertEquals(View.VISIBLE, share.findViewById(R.id.twitter_post_layout).getVisibility());
		editor.setText("Extra innings!" + editor.getText());
		// Posting before signing in leads to the login page first; the post goes out only after
		// sign-in.
		share.findViewById(R.id.twitter_post_button).performClick();
		signInOnTheLoginPage();
		// The test server records each posted status; exactly one must arrive.
		assertTrue(AppHost.waitFor(() -> AppHost.sServer.mStatuses.size() == 1, 10000));
		String status = AppHost.sServer.mStatuses.get(0);
		assertTrue(status, status.matches("Extra innings! http://short.links.example/s/\\d+ @newsdesk"));
		String story = "http://www.probaseball.example/news/rotation.html";
		// The share is also reported to the tracker with the story's full address.
		assertTrue(OmnitureTracker.getTracked().contains("share:twitter " + story));
		// The short link leads to the story.
		HttpURLConnection shortLink = (HttpURLConnection) new URL(status.split(" ")[2]).openConnection();
		// Redirects are not followed, so the 302 and its Location header can be read.
		shortLink.setInstanceFollowRedirects(false);
		assertEquals(302, shortLink.getResponseCode());
		assertEquals(story, shortLink.getHeaderField("Location"));
	}
}
