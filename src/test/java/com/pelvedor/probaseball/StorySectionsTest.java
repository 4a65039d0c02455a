/*
 * Drives the story sections through the running app: openList and openStory open a section's list
 * and a story in it, and the helpers read back what the screen shows. rows builds every adapter
 * row afresh and reports each one either as "(ad)" or as "title | date". page finds the pager's
 * current page, whose view id is taken to equal its position. text and body read that page's
 * fields and the HTML its WebView last loaded. swipe and settle feed the pager raw touch events,
 * then run its scrolling to the end, since nothing draws frames in the test.
 */
package com.pelvedor.probaseball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvedor.prosportsframework.R;
import com.pelvedor.prosportsframework.fragments.BasicContentFragment;
import com.pelvedor.prosportsframework.fragments.BasicListFragment;
import com.pelvedor.prosportsframework.utils.Const;
import com.pelvedor.prosportsframework.view.YieldMoAdView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;

/** The story sections issue's jobs: the Articles and Blogs lists and the story pager. */
@RunWith(RobolectricTestRunner.class)
public class StorySectionsTest extends AppTest {
	@Before
	public void launchApp() {
		start();
	}

	static ArrayList<String> rows(ListView list) {
		ArrayList<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Passing null as the recycled view makes the adapter build a new row each time, so
			// one row's state cannot show up in another.
			View row = list.getAdapter().getView(i, null, list);
			// An ad row is told apart by a visible YieldMoAdView tagged webview_list_center; a row
			// that holds that view hidden is read as a story row with its title and date.
			View ad = row.findViewWithTag("webview_list_center");
			if (ad instanceof YieldMoAdView && ad.getVisibility() == View.VISIBLE)
				rows.add("(ad)");
			else
				rows.add(((TextView) row.findViewById(R.id.title)).getText() + " | " + ((TextView) row.findViewById(R.id.date)).getText());
		}
		return rows;
	}

	View page(BasicContentFragment story) {
		ViewPager pager = (ViewPager) story.getView().findViewById(R.id.view_pager);
		// The current item's index doubles as the id searched for, so each page view is expected
		// to carry its position as its id.
		return pager.findViewById(pager.getCurrentItem());
	}

	static String text(View page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	static String body(View page) {
		// Reads the HTML that the Robolectric shadow recorded from the WebView's last
		// loadDataWithBaseURL call, which holds the story body and its font-size.
		return shadowOf((android.webkit.WebView) page.findViewById(R.id.body)).getLastLoadDataWithBaseURL().data;
	}

	@Test
	public void articlesAndBlogsListTheirStoriesWithTheAdRowInTheMiddle() {
		// Four rows for three stories: the ad row sits second, right after the first story.
		assertEquals("[Aces take the opener in extra innings | Dec 14, 2026, (ad), "
				+ "Rotation set for the road trip | Dec 14, 2026, Ticket office hours change for the holidays | Dec 13, 2026]",
				rows(openList("Articles", 4)).toString());
		assertEquals("From the press box: a long night | Dec 14, 2026", rows(openList("Blogs", 4)).get(0));
	}

	@Test
	public void aRowOpensItsStoryPastTheAdRow() {
		// Row 2 is the second story because row 1 is the ad, so the pager opens at page 1, not 2.
		BasicContentFragment story = openStory(openList("Articles", 4), 2);
		assertEquals(1, story.getCurrentPage());
		View page = page(story);
		assertEquals("Rotation set for the road trip", text(page, R.id.title));
		assertEquals("Lee Chen", text(page, R.id.byline));
		assertEquals(View.VISIBLE, page.findViewById(R.id.photo_layout).getVisibility());
		assertTrue(body(page).contains("Dec 14, 2026") && body(page).contains("three starters"));
		assertEquals(View.VISIBLE, mActivity.findViewById(R.id.share_button).getVisibility());

		story = openStory(openList("Articles", 4), 0);
		page = page(story);
		assertEquals("Rivera rounds third in the 11th.", text(page, R.id.photo_caption));

		// Row 3, the third story, has no byline, so the text is empty, and no photo, so its whole
		// photo block is gone.
		story = openStory(openList("Articles", 4), 3);
		page = page(story);
		assertEquals("", text(page, R.id.byline));
		assertEquals(View.GONE, page.findViewById(R.id.photo_layout).getVisibility());
	}

	@Test
	public void nextAndPreviousButtonsAndSwipesPageThroughStories() {
		BasicContentFragment story = openStory(openList("Articles", 4), 0);
		View first = page(story);
		// INVISIBLE rather than GONE: the first story has no previous story, but the button's
		// space is kept.
		assertEquals(View.INVISIBLE, first.findViewById(R.id.prev_article_button).getVisibility());
		assertEquals("Rotation set for the road trip", text(first, R.id.next_article_title));
		first.findViewById(R.id.next_article_button).performClick();
		// Gives the page change time to finish before the current page is read.
		AppHost.idle(300);
		assertEquals(1, story.getCurrentPage());
		page(story).findViewById(R.id.next_article_button).performClick();
		AppHost.idle(300);
		View last = page(story);
		assertEquals(2, story.getCurrentPage());
		// Page 2 is the last of the three stories, so its next button is hidden.
		assertEquals(View.INVISIBLE, last.findViewById(R.id.next_article_button).getVisibility());
		last.findViewById(R.id.prev_article_button).performClick();
		AppHost.idle(300);
		assertEquals(1, story.getCurrentPage());

		// A swipe to the left moves on from page 1 to 2, and one to the right goes back to 1.
		swipe((ViewPager) story.getView().findViewById(R.id.view_pager), -1);
		assertEquals(2, story.getCurrentPage());
		swipe((ViewPager) story.getView().findViewById(R.id.view_pager), 1);
		assertEquals(1, story.getCurrentPage());
	}

	/** A quick drag across most of the pager, as the pager takes it: -1 to the left (next), 1 to the right. */
	static void swipe(ViewPager pager, int direction) {
		// On a pager 1000 pixels wide, a leftward swipe goes down at x 900, moves in eight 10 ms
		// steps of 100 pixels to x 100, and lifts at 900 - 800 = 100 after 90 ms; a rightward one
		// runs from 100 to 900.
		float y = pager.getHeight() / 2f, from = direction < 0 ? pager.getWidth() * 0.9f : pager.getWidth() * 0.1f;
		// Lets any earlier scroll end first, so the drag starts from a resting pager.
		settle(pager);
		long t = SystemClock.uptimeMillis();
		pager.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
		for (int i = 1; i <= 8; i++)
			pager.onTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, from + direction * i * pager.getWidth() * 0.1f, y, 0));
		pager.onTouchEvent(MotionEvent.obtain(t, t + 90, MotionEvent.ACTION_UP, from + direction * pager.getWidth() * 0.8f, y, 0));
		settle(pager);
	}

	/** Runs the pager's page animation to its end, as drawing frames would. */
	static void settle(ViewPager pager) {
		// Twenty rounds of 50 ms give the scroller a full second of clock, and each round's
		// computeScroll moves the pager to where the scroller is by then.
		for (int i = 0; i < 20; i++) {
			AppHost.idle(50);
			pager.computeScroll();
		}
	}

	@Test
	public void textSizeStepsByThreeUpTo39AndBackTo21() {
		BasicContentFragment story = openStory(openList("Articles", 4), 0);
		View page = page(story);
		int size = mActivity.getSharedPreferences("prefs.dat", Context.MODE_PRIVATE).getInt("prefs_font_size", 21);
		ArrayList<Integer> sizes = new ArrayList<Integer>();
		for (int i = 0; i < 8; i++) {
			page.findViewById(R.id.text_size_button).performClick();
			// Default 0 here, so a click that saved no size reads 0 and the body check below
			// fails.
			size = mActivity.getSharedPreferences("prefs.dat", Context.MODE_PRIVATE).getInt("prefs_font_size", 0);
			sizes.add(size);
			assertTrue(body(page).contains("font-size:" + size + ";"));
		}
		// Sizes 21 to 39 in steps of 3 are seven values, so eight clicks pass 39 at least once;
		// starting from 21 they read 24, 27, 30, 33, 36, 39, 21, 24, and the value after the first
		// 39 (wrapping modulo 8) must be 21.
		assertTrue(sizes.toString(), sizes.contains(39) && sizes.get((sizes.indexOf(39) + 1) % 8) == 21);
		// Every step must be exactly +3, except the wrap from 39 back to 21.
		for (int i = 1; i < 8; i++)
			assertTrue(sizes.toString(), sizes.get(i) == sizes.get(i - 1) + 3 || (sizes.get(i - 1) == 39 && sizes.get(i) == 21));
	}

	@Test
	public void backReturnsFromTheStoryToTheList() {
		openStory(openList("Articles", 4), 2);
		mActivity.onBackPressed();
		// The list may not be back yet when onBackPressed returns, so the check polls for up to 5
		// seconds.
		assertTrue(AppHost.waitFor(() -> content() instanceof BasicListFragment && content().isVisible(), 5000));
	}
}
