/*
 * Base class for the screen tests. Every test gets the sample data served before it runs, then
 * calls start to launch and reads fragments by tag through mActivity. choose, openList and
 * openStory build on one another, and each waits until the screen reaches the state the next one
 * needs.
 */
package com.pelvedor.probaseball;

import static org.junit.Assert.assertTrue;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.pelvedor.prosportsframework.R;
import com.pelvedor.prosportsframework.fragments.BasicContentFragment;
import com.pelvedor.prosportsframework.fragments.BasicListFragment;
import com.pelvedor.prosportsframework.utils.Const;

import org.junit.Before;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

/** What the app's tests share: the sample data served, the app started, a section or story opened. */
public abstract class AppTest {
	/**
	 * Set by start or directly by a subclass; the helpers below need it set first.
	 */
	ProBaseballActivity mActivity;

	@Before
	public void serveSample() throws Exception {
		AppHost.serve(new File("stubs/server/sample"));
	}

	/** Launches the app and waits for its home feed. */
	ActivityController<ProBaseballActivity> start() {
		ActivityController<ProBaseballActivity> app = AppHost.launch();
		mActivity = app.get();
		// Fails the test when the home feed still holds no stories after 15000 ms.
		assertTrue(AppHost.waitFor(() -> !Const.CONTENT_LIST.getData(Const.FeedType.HOME).isEmpty(), 15000));
		return app;
	}

	Fragment fragment(String tag) {
		return mActivity.getSupportFragmentManager().findFragmentByTag(tag);
	}

	Fragment content() {
		return fragment("content");
	}

	DialogFragment dialog(String tag) {
		// This is a cast, so another fragment type under the tag throws ClassCastException, and an
		// absent tag gives null.
		return (DialogFragment) fragment(tag);
	}

	/** Opens the navigation list and taps the section's row on screen. */
	void choose(String section) {
		mActivity.findViewById(R.id.home_button).performClick();
		assertTrue(section + " is not on screen", AppHost.tapNavRow(mActivity, section));
		AppHost.idle(500);
	}

	/** Chooses a story section and waits for its list to hold rows. */
	ListView openList(String section, int rows) {
		choose(section);
		// Waits for exactly rows items, not at least that many, so a list with a different count
		// times out after 10000 ms.
		assertTrue(AppHost.waitFor(() -> content() instanceof BasicListFragment
				&& ((BasicListFragment) content()).getListView().getAdapter().getCount() == rows, 10000));
		return ((BasicListFragment) content()).getListView();
	}

	/** Taps a row of a story list and waits for the story pager. */
	BasicContentFragment openStory(ListView list, int row) {
		// The row view is made anew from the adapter only to pass to the listener, with id 0.
		list.performItemClick(list.getAdapter().getView(row, null, list), row, 0);
		assertTrue(AppHost.waitFor(() -> content() instanceof BasicContentFragment && content().isResumed(), 5000));
		// Gives posted work another 300 ms after the fragment resumes.
		AppHost.idle(300);
		return (BasicContentFragment) content();
	}
}
