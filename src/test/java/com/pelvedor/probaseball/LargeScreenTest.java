/*
 * Exercises the tablet layout, which is landscape xlarge unless a test sets its own qualifiers,
 * with the app started and idled before each test. The story pager sits under the tag content, and
 * the section's list or strip sits under list inside the selector drawer. Each test opens a
 * section, waits for both fragments, and then checks the drawer, the pager page or the dialog that
 * follows.
 */
package com.pelvedor.probaseball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.pelvedor.prosportsframework.R;
import com.pelvedor.prosportsframework.fragments.BasicContentFragment;
import com.pelvedor.prosportsframework.fragments.BasicListFragment;
import com.pelvedor.prosportsframework.fragments.HorizontalListFragment;
import com.pelvedor.prosportsframework.fragments.TweetsFragment;
import com.pelvedor.prosportsframework.fragments.TwitterProfilesFragment;
import com.pelvedor.prosportsframework.fragments.WebViewFragment;
import com.pelvedor.prosportsframework.utils.Const;
import com.pelvedor.prosportsframework.utils.StoreData;
import com.pelvedor.prosportsframework.view.HorizontalListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

/** The large-screen issue's jobs: the tablet home, the selector drawer, the chat and the profile strip. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class LargeScreenTest extends AppTest {
	@Before
	public void launchApp() {
		start();
		AppHost.idle(300);
	}

	/**
	 * The drawer that holds the list fragment.
	 */
	SlidingDrawer drawer() {
		return (SlidingDrawer) mActivity.findViewById(R.id.selector_drawer);
	}

	/**
	 * Assumes the content fragment has a view holding a view_pager, so callers wait for both
	 * first.
	 */
	int currentPage() {
		return ((ViewPager) fragment("content").getView().findViewById(R.id.view_pager)).getCurrentItem();
	}

	@Test
	public void homeShowsTheFirstStoryLargeAndTheRestInTheGallery() {
		assertTrue(Const.IS_LARGE_SCREEN);
		// The first story goes in the large photo layout, and the one remaining story goes in the
		// gallery.
		View home = fragment("home").getView();
		assertEquals("Aces take the opener in extra innings",
				((TextView) home.findViewById(R.id.main_photo_layout).findViewById(R.id.title)).getText().toString());
		HorizontalListView gallery = (HorizontalListView) home.findViewById(R.id.launcher_gallery);
		assertEquals(1, gallery.getAdapter().getCount());
		View item = gallery.getAdapter().getView(0, null, gallery);
		assertEquals("Rotation set for the road trip", ((TextView) item.findViewById(R.id.title)).getText().toString());
		// Gallery row 0 is the second story, so tapping it opens the pager on page 1.
		gallery.performItemClick(item, 0, 0);
		assertTrue(AppHost.waitFor(() -> fragment("content") instanceof BasicContentFragment
				&& fragment("content").getView() != null && currentPage() == 1, 5000));
	}

	@Test
	public void aSectionOpensWithItsStripInTheDrawerAndAStorySharesFromItsPage() {
		// In the bookmark mode too, which the first bookmarks turn on.
		new StoreData(mActivity).saveBookMark(1);
		choose("Articles");
		// Articles has three stories, shown in a horizontal strip, while the pager fills the
		// content area.
		assertTrue(AppHost.waitFor(() -> fragment("content") instanceof BasicContentFragment && fragment("list") instanceof HorizontalListFragment
				&& fragment("list").getView() != null && ((HorizontalListFragment) fragment("list")).getHorizontalListView().getAdapter().getCount() == 3, 10000));
		assertTrue(AppHost.waitFor(() -> drawer().isOpened(), 3000));
		HorizontalListView strip = (HorizontalListView) ((HorizontalListFragment) fragment("list")).getHorizontalListView();
		// Tapping the third row closes the drawer and moves the pager to page 2.
		strip.performItemClick(strip.getAdapter().getView(2, null, strip), 2, 0);
		assertTrue(AppHost.waitFor(() -> !drawer().isOpened() && currentPage() == 2, 5000));
		// Pager pages are found by their position used as view id, so page 2 holds the share
		// button of the third story.
		fragment("content").getView().findViewById(R.id.view_pager).findViewById(2).findViewById(R.id.share_button).performClick();
		AppHost.idle(300);
		assertEquals("Ticket office hours change for the holidays", dialog("share_dialog").getArguments().getString("title"));
		dialog("share_dialog").dismiss();

		mActivity.findViewById(R.id.menu_button).performClick();
		assertTrue(AppHost.waitFor(() -> drawer().isOpened(), 3000));
		// handleQuickLaunchBar closes the drawer that the menu button opened, within 6000 ms.
		mActivity.handleQuickLaunchBar();
		assertTrue(AppHost.waitFor(() -> !drawer().isOpened(), 6000));
	}

	/**
	 * This test's qualifiers replace the class's, giving a large portrait screen.
	 */
	@Test
	@Config(qualifiers = "large-port")
	public void inPortraitTheDrawerHoldsAVerticalList() {
		choose("Blogs");
		assertTrue(AppHost.waitFor(() -> fragment("list") instanceof BasicListFragment && fragment("list").getView() != null
				&& ((BasicListFragment) fragment("list")).getListView().getAdapter().getCount() == 3, 10000));
		// In portrait the drawer's height is MATCH_PARENT and it holds a vertical list of three
		// rows.
		assertEquals(android.view.ViewGroup.LayoutParams.MATCH_PARENT, drawer().getLayoutParams().height);
	}

	@Test
	public void aGalleryPhotoWithoutACaptionOpensAndPagesLikeTheOthers() {
		choose("Photos");
		assertTrue(AppHost.waitFor(() -> fragment("list") instanceof HorizontalListFragment && fragment("list").getView() != null
				&& ((HorizontalListFragment) fragment("list")).getHorizontalListView().getAdapter().getCount() == 2, 10000));
		AdapterView<?> strip = ((HorizontalListFragment) fragment("list")).getHorizontalListView();
		strip.performItemClick(strip.getAdapter().getView(1, null, strip), 1, 0);
		View pager = fragment("content").getView().findViewById(R.id.view_pager);
		// Both pages must exist, the first with its caption, before the arrow is tapped.
		assertTrue(AppHost.waitFor(() -> pager.findViewById(1) != null && ((ViewPager) pager).getAdapter().getCount() == 2
				&& "Pitchers and catchers report.".equals(((TextView) pager.findViewById(0).findViewById(R.id.photo_caption)).getText().toString()), 10000));
		pager.findViewById(0).findViewById(R.id.right_arrow_button).performClick();
		assertTrue(AppHost.waitFor(() -> currentPage() == 1, 3000));
		// The second photo has no caption and shows an empty one, and the header counts it as 2 of
		// 2.
		assertEquals("", ((TextView) pager.findViewById(1).findViewById(R.id.photo_caption)).getText().toString());
		assertTrue(((TextView) fragment("content").getView().findViewById(R.id.header_bar_text)).getText().toString().startsWith("2 of 2"));
	}

	@Test
	public void gameTimeShowsTheChatBesideThePage() {
		choose("Gametime");
		// Gametime puts a second WebViewFragment under the tag chat, loaded with Const.URL_CHAT,
		// and hides the drawer.
		assertTrue(AppHost.waitFor(() -> fragment("content") instanceof WebViewFragment && fragment("chat") instanceof WebViewFragment, 5000));
		assertEquals(View.VISIBLE, mActivity.findViewById(R.id.chat_container).getVisibility());
		assertEquals(Const.URL_CHAT, ((WebViewFragment) fragment("chat")).getUrl());
		assertEquals(View.GONE, drawer().getVisibility());
	}

	@Test
	public void tweetsShowTheProfileStripBeside() {
		choose("Tweets");
		assertTrue(AppHost.waitFor(() -> fragment("content") instanceof TweetsFragment && fragment("list") instanceof TwitterProfilesFragment
				&& fragment("list").getView() != null, 5000));
		// The profile strip is found by the selector id inside the list fragment and must fill to
		// three profiles, while the drawer stays visible.
		HorizontalListView strip = (HorizontalListView) fragment("list").getView().findViewById(R.id.selector);
		assertTrue(AppHost.waitFor(() -> strip.getAdapter().getCount() == 3, 10000));
		assertEquals(View.VISIBLE, drawer().getVisibility());
	}
}
