package com.pelvedor.probaseball;

import android.view.View;
import android.widget.ListView;

import com.pelvedor.prosportsframework.R;
import com.pelvedor.prosportsframework.fragments.BasicListFragment;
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
 * the feeds, prints the screen's texts and writes app.screenshot. app.open names a section to
 * choose from the navigation list, app.row a row of its list to tap, and app.tap a comma-separated
 * list of view ids to tap after that (in the open dialog first), as a person would.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRunner {
	@Test
	public void run() throws Exception {
		AppHost.serve(new File(System.getProperty("app.data", "stubs/server/sample")));
		if (Boolean.getBoolean("app.large"))
			RuntimeEnvironment.setQualifiers("xlarge-land");
		ActivityController<ProBaseballActivity> app = AppHost.launch();
		AppHost.waitFor(() -> !Const.CONTENT_LIST.getData(Const.FeedType.HOME).isEmpty(), 15000);
		AppHost.idle(Long.getLong("app.wait", 3000));
		String section = System.getProperty("app.open", "");
		if (section.length() > 0) {
			app.get().findViewById(R.id.home_button).performClick();
			ListView nav = (ListView) app.get().findViewById(R.id.nav_listview);
			for (int i = 0; i < Const.CONTENT_LIST.size(); i++)
				if (Const.CONTENT_LIST.get(i).mTag.equals(section))
					nav.performItemClick(nav.getAdapter().getView(i, null, nav), i, 0);
			AppHost.idle(3000);
		}
		int row = Integer.getInteger("app.row", -1);
		if (row >= 0) {
			ListView list = (ListView) ((BasicListFragment) app.get().getSupportFragmentManager().findFragmentByTag("content")).getListView();
			list.performItemClick(list.getAdapter().getView(row, null, list), row, 0);
			AppHost.idle(2000);
		}
		for (String name : System.getProperty("app.tap", "").split(",")) {
			if (name.isEmpty())
				continue;
			int id = app.get().getResources().getIdentifier(name, "id", app.get().getPackageName());
			View view = null;
			for (android.app.Dialog dialog : AppHost.openDialogs())
				if (view == null)
					view = dialog.getWindow().getDecorView().findViewById(id);
			if (view == null)
				view = app.get().findViewById(id);
			System.out.println("=== Tap " + name + (view == null ? ": not on screen" : ""));
			if (view != null)
				view.performClick();
			AppHost.idle(1500);
		}
		System.out.println("=== Screen texts");
		for (String text : AppHost.screenTexts(app.get()))
			System.out.println(text);
		File png = new File(System.getProperty("app.screenshot", "target/app-screen.png"));
		AppHost.screenshot(app.get(), png);
		System.out.println("=== Screenshot: " + png.getAbsolutePath());
	}
}
