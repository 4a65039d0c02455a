/*
 * Exercises the share dialog's mail, SMS, Google+ and Facebook buttons, bookmarking and the
 * Bookmarks section, the bookmark limit, and sharing with no connection. Each test starts the app
 * in launchApp, opens a story and then the share dialog through share. The intents the app starts
 * are read back from the activity's shadow. Bookmarks are checked both on screen and in
 * StoreData's saved list, and FacebookService's recorded posts and login state back the Facebook
 * asserts.
 */
package com.pelvedor.probaseball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.pelvedor.prosportsframework.R;
import com.pelvedor.prosportsframework.fragments.BasicContentFragment;
import com.pelvedor.prosportsframework.fragments.BasicListFragment;
import com.pelvedor.prosportsframework.utils.BookMark;
import com.pelvedor.prosportsframework.utils.Const;
import com.pelvedor.prosportsframework.utils.StoreData;
import com.pelvedor.standin.FacebookService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

/** The sharing issue's jobs: the share dialog, Facebook, bookmarks and sharing offline. */
@RunWith(RobolectricTestRunner.class)
public class SharingTest extends AppTest {
	/**
	 * Runs before each test, so each test opens its story on a fresh app.
	 */
	@Before
	public void launchApp() {
		start();
	}

	/**
	 * Opens the section expecting four rows, then the story at row.
	 */
	void openStory(String section, int row) {
		openStory(openList(section, 4), row);
	}

	/**
	 * Throws on getView if the share dialog did not open, which is why the no-connection test
	 * clicks the button itself.
	 */
	View share() {
		mActivity.findViewById(R.id.share_button).performClick();
		AppHost.idle(300);
		return dialog("share_dialog").getView();
	}

	@Test
	public void shareDialogSendsTheStoryByMailSmsAndGooglePlus() {
		// With the telephony feature reported, the SMS button must be visible.
		shadowOf(mActivity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
		openStory("Articles", 0);
		View dialog = share();
		dialog.findViewById(R.id.email_button).performClick();
		// Mail goes through a chooser; the wrapped intent carries the title as the subject, and
		// the summary, a blank line and the link as the text.
		Intent mail = shadowOf(mActivity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Aces take the opener in extra innings", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("A walk-off single in the 11th settles a long night.\n\nhttp://www.probaseball.example/news/opener.html",
				mail.getStringExtra(Intent.EXTRA_TEXT));

		assertEquals(View.VISIBLE, dialog.findViewById(R.id.sms_button).getVisibility());
		dialog.findViewById(R.id.sms_button).performClick();
		Intent sms = shadowOf(mActivity).getNextStartedActivity();
		// SMS opens an "sms:" URI with the link at the end of the body.
		assertEquals("sms:", sms.getDataString());
		assertTrue(sms.getStringExtra("sms_body").endsWith("http://www.probaseball.example/news/opener.html"));

		dialog.findViewById(R.id.google_plus_button).performClick();
		Intent plus = shadowOf(mActivity).getNextStartedActivity();
		// Google+ is targeted by package, with the story link as the text.
		assertEquals("com.google.android.apps.plus", plus.getPackage());
		assertEquals("http://www.probaseball.example/news/opener.html", plus.getStringExtra(Intent.EXTRA_TEXT));

		// With activity checking on, starting an intent that no registered activity resolves
		// throws ActivityNotFoundException, so the second Google+ tap shows the install prompt
		// instead.
		shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).checkActivities(true);
		dialog.findViewById(R.id.google_plus_button).performClick();
		AppHost.idle(300);
		assertTrue(dialog("install_google_plus") != null);
		assertTrue(AppHost.screenTexts(mActivity).contains(mActivity.getString(R.string.msg_install_google_plus)));
	}

	@Test
	public void facebookPostsTheStoryAndSettingsLogsInAndOut() {
		openStory("Articles", 2);
		share().findViewById(R.id.facebook_button).performClick();
		// The last recorded post starts with the story title and ends with its link.
		String last = FacebookService.getPosts().get(FacebookService.getPosts().size() - 1);
		assertTrue(last, last.startsWith("Rotation set for the road trip") && last.endsWith("http://www.probaseball.example/news/rotation.html"));
		// Logging out first makes settings offer login.
		FacebookService.logout(mActivity);

		mActivity.findViewById(R.id.settings_button).performClick();
		AppHost.idle(300);
		Button facebook = (Button) dialog("settings_dialog").getView().findViewById(R.id.facebook_button);
		// Settings labels the button login or logout from the current state, and each click flips
		// that state.
		assertEquals(mActivity.getString(R.string.btn_facebook_login), facebook.getText().toString());
		facebook.performClick();
		AppHost.idle(300);
		assertTrue(FacebookService.isLoggedIn(mActivity));
		mActivity.findViewById(R.id.settings_button).performClick();
		AppHost.idle(300);
		facebook = (Button) dialog("settings_dialog").getView().findViewById(R.id.facebook_button);
		assertEquals(mActivity.getString(R.string.btn_facebook_logout), facebook.getText().toString());
		facebook.performClick();
		AppHost.idle(300);
		assertFalse(FacebookService.isLoggedIn(mActivity));
	}

	@Test
	public void bookmarkSavesTheStoryWhichTheBookmarksSectionShowsAgain() {
		openStory("Articles", 2);
		View bookmark = share().findViewById(R.id.bookmark_button);
		// The background resource shows the state: bookmark before saving, bookmark_checked after.
		assertEquals(R.drawable.bookmark, shadowOf(bookmark.getBackground()).getCreatedFromResId());
		bookmark.performClick();
		AppHost.idle(300);
		assertEquals("Bookmarked", ShadowToast.getTextOfLatestToast());
		// StoreData holds exactly the one saved bookmark, with its getWSS value and guid.
		ArrayList<BookMark> saved = new StoreData(mActivity).getData();
		assertEquals(1, saved.size());
		assertEquals("baseball", saved.get(0).getWSS());
		assertEquals("article-2", saved.get(0).getGuid());
		// The first bookmarks bring the navigation list out, with the Bookmarks row on screen.
		assertTrue(AppHost.navRow(mActivity, "Bookmarks") != null);

		bookmark = share().findViewById(R.id.bookmark_button);
		assertEquals(R.drawable.bookmark_checked, shadowOf(bookmark.getBackground()).getCreatedFromResId());
		// For a story that is already bookmarked, the button is disabled.
		assertFalse(bookmark.isEnabled());
		dialog("share_dialog").dismiss();
		AppHost.idle(300);

		// Blogs still shows its own first story; the Bookmarks section then opens the saved
		// article, whose button stays disabled.
		assertTrue(AppHost.tapNavRow(mActivity, "Blogs"));
		assertTrue(AppHost.waitFor(() -> content() instanceof BasicListFragment
				&& ((BasicListFragment) content()).getListView().getAdapter().getCount() == 4, 10000));
		openStory(((BasicListFragment) content()).getListView(), 0);
		View pager = content().getView().findViewById(R.id.view_pager);
		assertEquals("From the press box: a long night", ((android.widget.TextView) pager.findViewById(0)
				.findViewById(R.id.title)).getText().toString());

		openStory(openList("Bookmarks", 2), 0);
		pager = content().getView().findViewById(R.id.view_pager);
		assertEquals("Rotation set for the road trip", ((android.widget.TextView) pager.findViewById(0)
				.findViewById(R.id.title)).getText().toString());
		assertFalse(share().findViewById(R.id.bookmark_button).isEnabled());
	}

	@Test
	public void afterARestartWithEightBookmarksTheShareDialogOffersNoMore() {
		ArrayList<BookMark> eight = new ArrayList<BookMark>();
		for (int i = 1; i <= 8; i++)
			eight.add(new BookMark("baseball", "saved-" + i, "Saved story " + i));
		// Eight bookmarks are written before the relaunch.
		new StoreData(mActivity).saveData(eight);
		// The bookmark mode that the first saves turn on starts with the app too.
		new StoreData(mActivity).saveBookMark(1);
		// The relaunch reads them at start; the test waits up to 15 s for home content before
		// opening a story.
		mActivity = AppHost.launch().get();
		assertTrue(AppHost.waitFor(() -> !Const.CONTENT_LIST.getData(Const.FeedType.HOME).isEmpty(), 15000));
		openStory("Articles", 2);
		View dialog = share();
		// With eight saved, the bookmark button is gone while the other share buttons still show.
		assertEquals(View.GONE, dialog.findViewById(R.id.bookmark_button).getVisibility());
		assertTrue(dialog.findViewById(R.id.email_button).isShown());
	}

	@Test
	public void withoutAConnectionShareSaysSo() {
		openStory("Articles", 0);
		ConnectivityManager cm = (ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the share button shows a toast instead of the dialog.
		shadowOf(cm).setActiveNetworkInfo(null);
		mActivity.findViewById(R.id.share_button).performClick();
		AppHost.idle(300);
		assertNull(dialog("share_dialog"));
		assertEquals(mActivity.getString(R.string.msg_no_connection), ShadowToast.getTextOfLatestToast());
	}
}
