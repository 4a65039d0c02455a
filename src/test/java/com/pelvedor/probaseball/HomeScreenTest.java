/*
 * Exercises the phone layout against the sample server: the home list, the navigation list,
 * refreshing and the next-game promo, all checked through what the views show. Titles are read by
 * asking the launcher list's adapter for each row, so they follow its data even for rows that are
 * not drawn. Several tests change what the server returns with AppHost.put, or delete a served
 * file, before or during a launch, and then wait for the screen to catch up. The static
 * Const.CONTENT_LIST and Const.IS_GAME_ACTIVE are read to see the app's state.
 */
package com.pelvedor.probaseball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvedor.prosportsframework.R;
import com.pelvedor.prosportsframework.activity.MainFragmentActivity;
import com.pelvedor.prosportsframework.fragments.BasicListFragment;
import com.pelvedor.prosportsframework.fragments.HomeLauncherFragment;
import com.pelvedor.prosportsframework.fragments.WebViewFragment;
import com.pelvedor.prosportsframework.utils.Const;
import com.pelvedor.prosportsframework.utils.Const.Feed;
import com.pelvedor.prosportsframework.utils.Const.FeedType;
import com.pelvedor.prosportsframework.utils.DataCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

/** The build issue's jobs: start, home toggle, navigation list, refresh and the next-game check. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest extends AppTest {
	/**
	 * Unlike start, this waits for rows in the launcher list itself, which is null until the home
	 * view exists.
	 */
	void startHome() {
		mActivity = AppHost.launch().get();
		assertTrue(AppHost.waitFor(() -> homeList() != null && homeList().getAdapter().getCount() > 0, 15000));
	}

	Feed home() {
		return Const.CONTENT_LIST.getFeed(FeedType.HOME);
	}

	ListView homeList() {
		return (ListView) mActivity.findViewById(R.id.launcher_list);
	}

	/**
	 * Each row is built anew from the adapter. A row whose title view is not visible, as in the
	 * next-game box, is recorded as (promo).
	 */
	ArrayList<String> homeTitles() {
		ArrayList<String> titles = new ArrayList<String>();
		ListAdapter adapter = homeList().getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			TextView title = (TextView) adapter.getView(i, null, homeList()).findViewById(R.id.title);
			titles.add(title.getVisibility() == View.VISIBLE ? title.getText().toString() : "(promo)");
		}
		return titles;
	}

	boolean dialogShown(String tag) {
		return mActivity.getSupportFragmentManager().findFragmentByTag(tag) != null;
	}

	@Test
	public void startShowsSplashThenHomeTilesForStoriesWithImages() {
		mActivity = AppHost.launch().get();
		// The splash dialog must be present right after launch and gone within 10000 ms.
		assertTrue(dialogShown("primary_splash_dialog"));
		assertTrue(AppHost.waitFor(() -> !dialogShown("primary_splash_dialog"), 10000));
		assertTrue(AppHost.waitFor(() -> homeList().getAdapter().getCount() == 2, 10000));
		assertEquals("[Aces take the opener in extra innings, Rotation set for the road trip]", homeTitles().toString());
		assertEquals("Home", ((TextView) mActivity.findViewById(R.id.heading)).getText().toString());
		ImageView logo = (ImageView) mActivity.findViewById(R.id.app_icon);
		// The logo is identified by the drawable resource it was created from, taken from the
		// app's own R rather than the framework's.
		assertEquals(com.pelvedor.probaseball.R.drawable.header_bar_logo_small, shadowOf(logo.getDrawable()).getCreatedFromResId());
		assertTrue(AppHost.screenTexts(mActivity).contains(mActivity.getString(R.string.msg_help_welcome)));
	}

	int toggleIcon() {
		return shadowOf(((ImageButton) mActivity.findViewById(R.id.home_view_toggle_button)).getDrawable()).getCreatedFromResId();
	}

	/**
	 * Serves the sample home feed with one title replaced. The number is handed to AppHost.put,
	 * and the refresh test shows that a copy served with 5 this way is downloaded as newer.
	 */
	String newerHome(String title, int secondsAhead) throws Exception {
		String sample = new String(Files.readAllBytes(new File("stubs/server/sample/feeds.sportsnews.example/baseball/home.xml").toPath()), "UTF-8");
		AppHost.put("feeds.sportsnews.example/baseball/home.xml", sample.replace("Rotation set for the road trip", title), secondsAhead);
		return title;
	}

	@Test
	public void homeToggleIconFollowsEachTapAndBothModesShowTheNewestTiles() throws Exception {
		// A fresh start in list mode, with no downloaded copy yet.
		org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("prefs.dat", Context.MODE_PRIVATE)
				.edit().putBoolean("prefs_key_is_home_list", true).commit();
		startHome();
		assertEquals("[Aces take the opener in extra innings, Rotation set for the road trip]", homeTitles().toString());
		// In list mode the toggle shows the grid icon, and each tap swaps both the icon and the
		// mode.
		assertEquals(R.drawable.icon_view_as_grid, toggleIcon());
		View toggle = mActivity.findViewById(R.id.home_view_toggle_button);

		// Each newer copy is put on the server before its tap, so the mode switch has to load it.
		// The second copy uses 10 against the first's 5.
		String grid = newerHome("Newer: bullpen shuffled", 5);
		toggle.performClick();
		assertEquals(R.drawable.icon_view_as_list, toggleIcon());
		assertTrue(AppHost.waitFor(() -> homeTitles().contains(grid), 10000));

		String list = newerHome("Newest: ace placed on the injured list", 10);
		toggle.performClick();
		assertEquals(R.drawable.icon_view_as_grid, toggleIcon());
		assertTrue(AppHost.waitFor(() -> homeTitles().contains(list), 10000));
		// Still two rows, because the replaced title adds no story.
		assertEquals(2, homeList().getChildCount());
	}

	@Test
	public void homeButtonDrawsTheNavigationListAndTheHeadingNamesTheSection() {
		startHome();
		View home = mActivity.findViewById(R.id.home_button);
		TextView heading = (TextView) mActivity.findViewById(R.id.heading);
		assertNull(AppHost.navRow(mActivity, "Home"));
		home.performClick();
		// Every section in CONTENT_LIST needs a shown row whose icon is the section's drawable.
		// The lock icons that are shown are collected to compare against Stats alone.
		ArrayList<String> locked = new ArrayList<String>();
		for (Const.ContentInfo info : Const.CONTENT_LIST) {
			View row = AppHost.navRow(mActivity, info.mTag);
			assertNotNull(info.mTag + " is not on screen", row);
			ImageView icon = (ImageView) row.findViewById(R.id.button_layout_icon);
			assertEquals(info.mDrawableId, shadowOf(icon.getDrawable()).getCreatedFromResId());
			if (row.findViewById(R.id.lock_icon).isShown())
				locked.add(info.mTag);
		}
		assertEquals("[Stats]", locked.toString());
		home.performClick();
		assertNull(AppHost.navRow(mActivity, "Home"));

		choose("Blogs");
		assertTrue(AppHost.waitFor(() -> content() instanceof BasicListFragment, 5000));
		// Choosing a section closes the navigation list, so its row is no longer found.
		assertNull(AppHost.navRow(mActivity, "Blogs"));
		assertEquals("Blogs", heading.getText().toString());
		choose("Schedule");
		assertEquals("Schedule", heading.getText().toString());
		// Two backs lead from Schedule to Blogs and then to the home list.
		mActivity.onBackPressed();
		mActivity.onBackPressed();
		assertTrue(AppHost.waitFor(() -> homeList() != null && homeList().isShown(), 5000));
		assertEquals("Home", heading.getText().toString());
	}

	@Test
	public void refreshDownloadsOnlyWhatIsNewer() throws Exception {
		startHome();
		Feed feed = home();
		assertEquals(2, feed.getData().size());
		File local = new File(feed.getFilePath());
		// A copy changed here shows whether a refresh downloaded it again.
		String downloaded = new String(Files.readAllBytes(local.toPath()), "UTF-8");
		Files.write(local.toPath(), downloaded.replace("Rotation set", "Kept copy: rotation set").getBytes("UTF-8"));
		// Marking the feed unparsed makes refresh read the file again.
		feed.setFeedStatus(com.pelvedor.prosportsframework.utils.FeedManager.FeedStatus.FEED_STATUS_UNPARSED);
		mActivity.refresh();
		// The served copy is unchanged, so the reparsed data must still read Kept copy.
		assertTrue(AppHost.waitFor(() -> feed.getData().size() == 2 && feed.getData().get(1).mTitle.startsWith("Kept copy"), 10000));
		AppHost.idle(1500);
		assertTrue(new String(Files.readAllBytes(local.toPath()), "UTF-8").contains("Kept copy"));

		// The server now holds a copy put with 5, which refresh does download.
		AppHost.put("feeds.sportsnews.example/baseball/home.xml", downloaded.replace("Rotation set for the road trip", "Newer: bullpen shuffled"), 5);
		mActivity.refresh();
		assertTrue(AppHost.waitFor(() -> homeTitles().contains("Newer: bullpen shuffled"), 10000));

		// The local copy goes back to the original text, and forceRefresh, acting on the static
		// mFeed, must still replace it with the server's copy. The wait ends once the file no
		// longer holds Rotation set.
		Files.write(local.toPath(), downloaded.getBytes("UTF-8"));
		MainFragmentActivity.mFeed = feed;
		mActivity.forceRefresh();
		assertTrue(AppHost.waitFor(() -> homeTitles().contains("Newer: bullpen shuffled")
				&& !new String(readQuietly(local)).contains("Rotation set"), 10000));
	}

	/**
	 * Lets a wait condition read the file without a checked exception; any failure reads as no
	 * bytes.
	 */
	static byte[] readQuietly(File f) {
		try {
			return Files.readAllBytes(f.toPath());
		} catch (Exception e) {
			return new byte[0];
		}
	}

	@Test
	public void aFeedThatCannotBeHadEndsInTheErrorDialog() throws Exception {
		// With the served home feed removed, the launch can get no stories.
		new File(AppHost.sData, "feeds.sportsnews.example/baseball/home.xml").delete();
		mActivity = AppHost.launch().get();
		assertTrue(AppHost.waitFor(() -> dialogShown("error_dialog"), 10000));
		assertTrue(home().getData().isEmpty());
	}

	@Test
	public void nextGameCheckPutsThePromoBoxFirst() throws Exception {
		// A reply that marks a game as live.
		AppHost.put("aps2.feeds.example/baseball/nextgame.php", "{\"game\": \"live\", \"inning\": 3}", 0);
		startHome();
		// A live game sets the flag and adds a third row, with the promo box first.
		assertTrue(AppHost.waitFor(() -> Const.IS_GAME_ACTIVE && homeList().getAdapter().getCount() == 3, 10000));
		assertEquals("[(promo), Aces take the opener in extra innings, Rotation set for the road trip]", homeTitles().toString());
		android.webkit.WebView promo = (android.webkit.WebView) homeList().getChildAt(0).findViewById(R.id.photo);
		// The web client does not override the GameTime link (it answers false). The app instead
		// opens the Gametime section at its index page in a WebViewFragment.
		assertFalse(shadowOf(promo).getWebViewClient().shouldOverrideUrlLoading(promo, "http://www.probaseball.example/GameTime/today.html"));
		assertTrue(AppHost.waitFor(() -> content() instanceof WebViewFragment
				&& "http://www.probaseball.example/gametime/index.html".equals(((WebViewFragment) content()).getUrl()), 5000));
		assertEquals("Gametime", ((TextView) mActivity.findViewById(R.id.heading)).getText().toString());

		// A reply that holds only the next game's time. After a new launch the promo is gone and
		// the flag is cleared.
		AppHost.put("aps2.feeds.example/baseball/nextgame.php", "{\"nextgame\": \"2026-12-20T13:05:00\"}", 0);
		mActivity = AppHost.launch().get();
		assertTrue(AppHost.waitFor(() -> homeList() != null && homeList().getAdapter().getCount() == 2, 10000));
		assertFalse(Const.IS_GAME_ACTIVE);
	}
}
