/*
 * Test helper that starts the app under Robolectric against a local StubServer. serve copies a
 * data folder and routes the app's HTTP through the server as a proxy. launch waits for the
 * previous launch to settle, resets the framework's static state, and builds the launcher
 * activity. waitFor and idle drive the main looper in step with real time, because the app's work
 * runs on background threads. The other methods read screen text, tap views and navigation rows,
 * and draw screenshots.
 */
package com.pelvedor.probaseball;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvedor.prosportsframework.R;
import com.pelvedor.prosportsframework.activity.MainFragmentActivity;
import com.pelvedor.prosportsframework.fragments.BasicContentFragment;
import com.pelvedor.prosportsframework.fragments.GalleryDialogFragment;
import com.pelvedor.prosportsframework.utils.BookMarkIndex;
import com.pelvedor.prosportsframework.utils.Const;
import com.pelvedor.standin.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Runs the app as a person would: the replacement server on this machine serves a data folder,
 * the JVM's proxy settings send the app's requests to it, and the launcher activity starts.
 */
public class AppHost {
	public static StubServer sServer;
	public static File sData;

	/** Serves data (a copy, so that a test may change it) and points the app's HTTP at it. */
	public static void serve(File data) throws Exception {
		// Each call makes a fresh temporary folder, so changes made through put never reach the
		// source data.
		sData = Files.createTempDirectory("stubdata").toFile();
		copy(data, sData);
		// One server for the JVM, never stopped: twitter4j keeps the proxy settings it first saw,
		// and a request still in flight from an earlier test would wait forever on a closed one.
		if (sServer != null) {
			sServer.setData(sData);
			return;
		}
		// Port 0 asks for any free port; the chosen one comes from getPort.
		sServer = new StubServer(sData, 0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(sServer.getPort()));
		// An empty non-proxy list sends every host, local addresses included, through the proxy.
		System.setProperty("http.nonProxyHosts", "");
	}

	static void copy(File from, File to) throws Exception {
		if (from.isDirectory()) {
			to.mkdirs();
			for (File f : from.listFiles())
				copy(f, new File(to, f.getName()));
		} else
			Files.copy(from.toPath(), to.toPath());
	}

	/** Writes a file into the served data, with a modification time seconds later than now. */
	public static void put(String hostAndPath, String body, int secondsAhead) throws Exception {
		File f = new File(sData, hostAndPath);
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), body.getBytes("UTF-8"));
		// A secondsAhead of 5 sets the file's time 5000 ms after now.
		f.setLastModified(System.currentTimeMillis() + secondsAhead * 1000L);
	}

	/** Forgets what an earlier run in this JVM left in the framework's static state. */
	public static void resetApp() {
		for (Const.ContentInfo info : Const.CONTENT_LIST)
			if (info.mFeed != null) {
				// The status becomes null rather than any FeedStatus, and the item list is emptied
				// in place.
				info.mFeed.setFeedStatus(null);
				info.mFeed.getData().clear();
			}
		MainFragmentActivity.mFeed = null;
		// The story and gallery fragments remember the last selection and gallery for the
		// process, and a new process has read no bookmarks yet.
		setStatic(BasicContentFragment.class, "mSelectedItem", -1);
		setStatic(GalleryDialogFragment.class, "mSelectedItem", -1);
		setStatic(GalleryDialogFragment.class, "mFeed", null);
		setStatic(BookMarkIndex.class, "sIndex", 0);
		// The splash time is set to 1 second; settle reads it to work out how long to wait.
		Const.IS_GAME_ACTIVE = false;
		Const.IS_LICENSED = false;
		Const.TIME_PRIMARY_SPLASH = 1;
	}

	static void setStatic(Class<?> c, String name, Object value) {
		try {
			java.lang.reflect.Field field = c.getDeclaredField(name);
			field.setAccessible(true);
			// A null target sets the static field, and setAccessible lets private fields be
			// written.
			field.set(null, value);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Wall-clock time of the last launch, read by settle; it is zero before the first launch.
	 */
	static long sLastLaunch;

	public static ActivityController<ProBaseballActivity> launch() {
		settle();
		resetApp();
		// setup takes the activity through create, start, resume and visible.
		return Robolectric.buildActivity(ProBaseballActivity.class).setup();
	}

	/** Starts the launcher activity with an intent, as the app restarting itself does. */
	public static ActivityController<ProBaseballActivity> relaunch(android.content.Intent intent) {
		// Unlike launch, this does not reset static state, so the restart sees what the running
		// app left behind.
		settle();
		return Robolectric.buildActivity(ProBaseballActivity.class, intent).setup();
	}

	/**
	 * Lets an earlier launch's splash timer (TIME_PRIMARY_SPLASH) run out, and its other work
	 * finish, before the next launch: their messages reach it through the shared handler.
	 */
	static void settle() {
		// With TIME_PRIMARY_SPLASH at 1 and a launch at time t, the next launch waits until t +
		// 1300 ms; the first launch, with sLastLaunch at 0, never waits.
		long wait = sLastLaunch + Const.TIME_PRIMARY_SPLASH * 1000L + 300 - System.currentTimeMillis();
		if (wait > 0)
			idle(wait);
		sLastLaunch = System.currentTimeMillis();
	}

	/**
	 * Runs the main looper, its clock keeping pace with real time, until the condition holds;
	 * false when it did not within ms.
	 */
	public static boolean waitFor(BooleanSupplier condition, long ms) {
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end) {
			// Each turn advances the looper's clock 50 ms and then sleeps 50 ms of real time, so
			// background threads get time to post their results.
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
			if (condition.getAsBoolean())
				return true;
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				return false;
			}
		}
		// One last idle runs whatever arrived during the final sleep before the condition is
		// checked again.
		shadowOf(Looper.getMainLooper()).idle();
		return condition.getAsBoolean();
	}

	public static void idle(long ms) {
		// A condition that never holds makes this wait the full ms.
		waitFor(() -> false, ms);
	}

	/** The texts a person sees: the activity's, then each open dialog's. */
	public static List<String> screenTexts(Activity activity) {
		List<String> texts = new ArrayList<String>();
		collect(activity.getWindow().getDecorView(), texts);
		for (Dialog dialog : openDialogs())
			collect(dialog.getWindow().getDecorView(), texts);
		return texts;
	}

	/** A finger's tap on the view: down, then up at the same place. */
	public static void touch(View view) {
		long t = android.os.SystemClock.uptimeMillis();
		// Both events are at (5, 5) in the view's own coordinates, 50 ms apart; the idle
		// afterwards lets the click's work run.
		view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 5, 5, 0));
		view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, 5, 5, 0));
		idle(500);
	}

	/**
	 * The section's row in the navigation list, scrolled to as a person would, if it is drawn on
	 * screen; null when it is not.
	 */
	public static View navRow(Activity activity, String section) {
		ListView nav = (ListView) activity.findViewById(R.id.nav_listview);
		int position = 0;
		// section must be the mTag of some CONTENT_LIST entry; otherwise get runs past the end of
		// the list and throws.
		while (!Const.CONTENT_LIST.get(position).mTag.equals(section))
			position++;
		nav.setSelection(position);
		idle(300);
		// Children are indexed from the first visible row, so subtracting that row's position
		// gives the on-screen child.
		View row = nav.getChildAt(position - nav.getFirstVisiblePosition());
		if (row == null || AppRunner.onScreen(row, row.getId()) == null
				|| !section.equals(((TextView) row.findViewById(R.id.button_layout_text)).getText().toString()))
			return null;
		return row;
	}

	/** Taps the section's row on screen; false when it is not on screen. */
	public static boolean tapNavRow(Activity activity, String section) {
		View row = navRow(activity, section);
		if (row != null) {
			ListView nav = (ListView) activity.findViewById(R.id.nav_listview);
			// Clicks through the ListView, so its item-click listener runs without any touch
			// event.
			nav.performItemClick(row, nav.getPositionForView(row), 0);
		}
		return row != null;
	}

	public static List<Dialog> openDialogs() {
		List<Dialog> open = new ArrayList<Dialog>();
		// ShadowDialog returns every dialog ever shown; only those still showing are kept.
		for (Dialog dialog : ShadowDialog.getShownDialogs())
			if (dialog.isShowing())
				open.add(dialog);
		return open;
	}

	static void collect(View view, List<String> texts) {
		// A hidden view is skipped along with its whole subtree.
		if (!view.isShown())
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			texts.add(((TextView) view).getText().toString());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collect(((ViewGroup) view).getChildAt(i), texts);
	}

	/** The activity's window with the open dialogs drawn over it, as a PNG. */
	public static void screenshot(Activity activity, File png) throws Exception {
		View decor = activity.getWindow().getDecorView();
		// The decor must already be laid out: a zero width or height makes createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		decor.draw(canvas);
		for (Dialog dialog : openDialogs()) {
			View view = dialog.getWindow().getDecorView();
			canvas.save();
			// Each dialog is drawn centred over the activity: a 600 px wide dialog on a 1080 px
			// window starts at x 240.
			canvas.translate((decor.getWidth() - view.getWidth()) / 2f, (decor.getHeight() - view.getHeight()) / 2f);
			view.draw(canvas);
			canvas.restore();
		}
		FileOutputStream out = new FileOutputStream(png);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
}
