/*
 * Drives the app end to end for a script, without asserting anything. It starts the sample server,
 * launches the activity, replays the steps read from system properties and then reports what is on
 * screen. After each step the main looper gets a fixed idle time through AppHost.idle before the
 * next step is read. onScreen limits tap steps to views a person could actually touch.
 */
package com.pelvedor.probaseball;

import android.support.v4.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.pelvedor.prosportsframework.R;
import com.pelvedor.prosportsframework.fragments.BasicListFragment;
import com.pelvedor.prosportsframework.fragments.HorizontalListFragment;
import com.pelvedor.prosportsframework.utils.Const;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The app's start under Robolectric, for stubs/run-app.sh: serves the data folder given in
 * app.data, launches the launcher activity (as a large screen when app.large is true), waits for
 * the feeds, takes the steps in app.steps as a person would, prints the screen's texts and writes
 * app.screenshot. The steps are separated by ";": open:SECTION chooses a section from the
 * navigation list, row:N taps that row of the story list (in the drawer on a large screen), and tap:ID taps the view with that id
 * (in the open dialog first).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRunner {
	@Test
	public void run() throws Exception {
		// The data folder defaults to stubs/server/sample when app.data is unset.
		AppHost.serve(new File(System.getProperty("app.data", "stubs/server/sample")));
		// Boolean.getBoolean is true only when app.large holds the text true, in any letter case.
		// The qualifiers are set before launch so the activity is built with the large layouts.
		if (Boolean.getBoolean("app.large"))
			RuntimeEnvironment.setQualifiers("xlarge-land");
		ActivityController<ProBaseballActivity> app = AppHost.launch();
		// The result is not checked here, so the run goes on after 15000 ms even if the home feed
		// is still empty.
		AppHost.waitFor(() -> !Const.CONTENT_LIST.getData(Const.FeedType.HOME).isEmpty(), 15000);
		AppHost.idle(Long.getLong("app.wait", 3000));
		// When app.steps is unset, the split gives one empty step, which matches no kind and does
		// nothing.
		for (String step : System.getProperty("app.steps", "").split(";")) {
			// The limit of 2 keeps any later colons inside the argument.
			String[] kind = step.split(":", 2);
			if (kind[0].equals("open")) {
				// The home button opens the navigation list that tapNavRow then searches for the
				// section's row.
				app.get().findViewById(R.id.home_button).performClick();
				if (!AppHost.tapNavRow(app.get(), kind[1]))
					System.out.println("=== Open " + kind[1] + ": not on screen");
				AppHost.idle(3000);
			} else if (kind[0].equals("row")) {
				int row = Integer.parseInt(kind[1]);
				// When the content fragment is not a story list, as on a large screen, the list is
				// taken from under the tag list instead.
				Fragment shown = app.get().getSupportFragmentManager().findFragmentByTag("content");
				if (!(shown instanceof BasicListFragment))
					shown = app.get().getSupportFragmentManager().findFragmentByTag("list");
				AdapterView<?> list = shown instanceof HorizontalListFragment ? ((HorizontalListFragment) shown).getHorizontalListView()
						: ((BasicListFragment) shown).getListView();
				// A new row view is made from the adapter only so it can be passed to the click
				// listener, and the id passed is always 0.
				list.performItemClick(list.getAdapter().getView(row, null, list), row, 0);
				AppHost.idle(2000);
			} else if (kind[0].equals("tap")) {
				int id = app.get().getResources().getIdentifier(kind[1], "id", app.get().getPackageName());
				// A frame is drawn first, as a screen would, so that pagers finish scrolling.
				View decor = app.get().getWindow().getDecorView();
				// createBitmap rejects a width or height of 0, so this step needs a decor that has
				// already been laid out.
				decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
				View view = null;
				// Open dialogs are searched before the activity, and the first dialog that holds a
				// shown view with the id wins.
				for (android.app.Dialog dialog : AppHost.openDialogs())
					if (view == null)
						view = onScreen(dialog.getWindow().getDecorView(), id);
				if (view == null)
					view = onScreen(app.get().getWindow().getDecorView(), id);
				System.out.println("=== Tap " + kind[1] + (view == null ? ": not on screen" : ""));
				if (view != null)
					AppHost.touch(view);
				AppHost.idle(1500);
			}
		}
		System.out.println("=== Screen texts");
		for (String text : AppHost.screenTexts(app.get()))
			System.out.println(text);
		File png = new File(System.getProperty("app.screenshot", "target/app-screen.png"));
		AppHost.screenshot(app.get(), png);
		System.out.println("=== Screenshot: " + png.getAbsolutePath());
	}

	/** The first view with this id that is on screen, so not one on a pager's page beside it. */
	static View onScreen(View view, int id) {
		// A view that is not shown, or has no part inside the window, ends the search of its whole
		// subtree, which is how a pager's off-screen pages are passed over. The search is depth
		// first and checks a parent before its children.
		if (!view.isShown() || !view.getGlobalVisibleRect(new Rect()))
			return null;
		if (view.getId() == id)
			return view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = onScreen(((ViewGroup) view).getChildAt(i), id);
				if (found != null)
					return found;
			}
		return null;
	}
}
