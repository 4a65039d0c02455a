/*
 * Checks the settings dialog, the theme switch and its restart, the help dialogs, the web sections
 * with their chat panel, and the Contact Us mail. Tests start the app with AppTest's start, open
 * dialogs by button or by launch intent, and find them by tag with dialog. Switching the theme
 * finishes the activity and relaunches it from the intent it started. changeThemeAndRestart
 * therefore replaces mActivity, and later lookups go through the new activity. The help flags live
 * in "prefs.dat", which prefs reads through the current activity.
 */
package com.pelvedor.probaseball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.pelvedor.prosportsframework.R;
import com.pelvedor.prosportsframework.fragments.BasicContentFragment;
import com.pelvedor.prosportsframework.fragments.BasicListFragment;
import com.pelvedor.prosportsframework.fragments.WebViewFragment;
import com.pelvedor.prosportsframework.utils.Const;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** The settings issue's jobs: settings, theme, the help dialogs, web sections and Contact Us. */
@RunWith(RobolectricTestRunner.class)
public class SettingsHelpWebTest extends AppTest {
	/**
	 * Reads through mActivity, so after a relaunch it follows the new activity's context.
	 */
	SharedPreferences prefs() {
		return mActivity.getSharedPreferences("prefs.dat", Context.MODE_PRIVATE);
	}

	/**
	 * Closes a help dialog with its own close button and gives the next dialog time to appear; it
	 * throws if no dialog has that tag.
	 */
	void closeDialog(String tag) {
		dialog(tag).getView().findViewById(R.id.close_button).performClick();
		AppHost.idle(300);
	}

	@Test
	public void settingsOpensFromItsButtonAndFromTheLaunchAction() {
		start();
		mActivity.findViewById(R.id.settings_button).performClick();
		AppHost.idle(300);
		View settings = dialog("settings_dialog").getView();
		// The contact button in settings sends a chooser that wraps a mail intent to the help
		// address.
		settings.findViewById(R.id.contact_button).performClick();
		Intent chooser = shadowOf(mActivity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("help@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

		mActivity.findViewById(R.id.settings_button).performClick();
		AppHost.idle(300);
		// Clears two help flags first, so Reset Help has to set them back to true, along with the
		// welcome flag.
		prefs().edit().putBoolean("prefs_key_first_nav", false).putBoolean("prefs_key_first_run_article", false).commit();
		dialog("settings_dialog").getView().findViewById(R.id.reset_help_button).performClick();
		assertTrue(prefs().getBoolean("prefs_key_first_nav", false) && prefs().getBoolean("prefs_key_first_run_article", false)
				&& prefs().getBoolean("prefs_key_show_welcome_dlg", false));
		assertEquals("Close Preferences to see the help dialogs", ShadowToast.getTextOfLatestToast());
		// The menu key closes the settings dialog.
		dialog("settings_dialog").getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		AppHost.idle(300);
		assertNull(dialog("settings_dialog"));

		// Launching with INTENT_ACTION_SHOW_SETTINGS opens settings directly, without the button.
		mActivity = AppHost.relaunch(new Intent(Const.INTENT_ACTION_SHOW_SETTINGS)).get();
		AppHost.idle(300);
		assertTrue(dialog("settings_dialog") != null && dialog("settings_dialog").getDialog().isShowing());
	}

	/**
	 * Resolves the theme_name attribute in the activity's theme, which is "Light" or "Dark" in
	 * these tests.
	 */
	String themeName(ProBaseballActivity activity) {
		TypedValue value = new TypedValue();
		activity.getTheme().resolveAttribute(R.attr.theme_name, value, true);
		return value.string.toString();
	}

	/** Settings, then the theme button; the app restarts itself in the other theme. */
	void changeThemeAndRestart() {
		mActivity.findViewById(R.id.settings_button).performClick();
		AppHost.idle(300);
		dialog("settings_dialog").getView().findViewById(R.id.theme_button).performClick();
		// The theme button finishes the activity and starts it again with
		// INTENT_ACTION_CHANGE_THEME.
		assertTrue(mActivity.isFinishing());
		Intent restart = shadowOf(mActivity).getNextStartedActivity();
		assertEquals(Const.INTENT_ACTION_CHANGE_THEME, restart.getAction());
		// The relaunch uses that same intent, and mActivity now points at the new activity for
		// later lookups.
		mActivity = AppHost.relaunch(restart).get();
	}

	@Test
	public void themeButtonRestartsInTheOtherThemeAtTheOpenStory() {
		start();
		assertEquals("Light", themeName(mActivity));
		ListView home = (ListView) mActivity.findViewById(R.id.launcher_list);
		// Launcher row 1 opens a story in a BasicContentFragment.
		home.getAdapter().getView(1, null, home).performClick();
		assertTrue(AppHost.waitFor(() -> content() instanceof BasicContentFragment && content().isVisible(), 5000));
		changeThemeAndRestart();
		assertEquals("Dark", themeName(mActivity));
		// The dark article text color must match Const.COLOR_ARTICLE_TEXT. getColor returns a
		// signed int, so masking it with 0xffffffffL gives the unsigned value that parsing the hex
		// string after its first character yields.
		assertEquals(mActivity.getResources().getColor(R.color.article_text_dark) & 0xffffffffL,
				Long.parseLong(Const.COLOR_ARTICLE_TEXT.substring(1), 16));
		assertTrue(AppHost.waitFor(() -> content() instanceof BasicContentFragment, 5000));
		// After the restart the same story page, 1, is open again.
		assertEquals(1, ((BasicContentFragment) content()).getCurrentPage());

		// Back leads to the home screen, which stays.
		mActivity.onBackPressed();
		assertTrue(AppHost.waitFor(() -> fragment("home") != null && fragment("home").isResumed(), 5000));
		// The long idle checks that the home screen stays, with two tiles, and is not replaced by
		// the story.
		AppHost.idle(1500);
		ListView tiles = (ListView) mActivity.findViewById(R.id.launcher_list);
		assertTrue(tiles.isShown() && tiles.getChildCount() == 2);
		assertFalse(content() instanceof BasicContentFragment && content().isVisible());
	}

	@Test
	public void themeChangeFromAStoryPastTheAdRowBringsThatStoryBack() throws Exception {
		// Adds a fourth article, article-4, to the sample feed before its closing channel tag and
		// serves it, so the list has two stories after the ad row.
		String articles = new String(Files.readAllBytes(new File("stubs/server/sample/feeds.sportsnews.example/baseball/articles.xml").toPath()), "UTF-8");
		AppHost.put("feeds.sportsnews.example/baseball/articles.xml", articles.replace("</channel>", "<item><guid>article-4</guid>"
				+ "<wss>baseball</wss><title>Spring tickets on sale</title><link>http://www.probaseball.example/news/spring.html</link>"
				+ "</item></channel>"), 0);
		start();
		// Indexed by page; pages 0 and 1 are not checked.
		String[] titles = { null, null, "Ticket office hours change for the holidays", "Spring tickets on sale" };
		// Page 2 is list row 3 and page 3 is row 4, because the ad row sits at row 2.
		for (int page = 2; page <= 3; page++) {
			// Four stories: two rows, the ad row, then the third and fourth story.
			openStory(openList("Articles", 5), page + 1);
			assertEquals(page, ((BasicContentFragment) content()).getCurrentPage());
			changeThemeAndRestart();
			// A final copy for the lambda, since page changes across the loop.
			final int shown = page;
			assertTrue(AppHost.waitFor(() -> content() instanceof BasicContentFragment && content().isResumed()
					&& ((BasicContentFragment) content()).getCurrentPage() == shown, 5000));
			AppHost.idle(500);
			assertTrue(AppHost.screenTexts(mActivity).contains(titles[page]));
			// The navigation list is not left open after the restart.
			assertNull(AppHost.navRow(mActivity, "Articles"));
			// Each change flips the theme: Light to Dark on the first pass, back to Light on the
			// second.
			assertEquals(page == 2 ? "Dark" : "Light", themeName(mActivity));
		}
	}

	@Test
	public void helpDialogsFollowEachOtherOnceUntilReset() {
		start();
		// On a first run the welcome dialog comes first; closing it brings no swipe help until a
		// story opens.
		assertTrue(AppHost.waitFor(() -> dialog("welcome_dialog") != null, 5000));
		closeDialog("welcome_dialog");
		assertNull(dialog("swipe_help_dialog"));
		// The first opening of the navigation list shows the navigation help.
		mActivity.findViewById(R.id.home_button).performClick();
		AppHost.idle(300);
		assertTrue(AppHost.screenTexts(mActivity).contains(mActivity.getString(R.string.msg_help_nav)));
		closeDialog("nav_help_dialog");
		assertTrue(AppHost.tapNavRow(mActivity, "Articles"));
		assertTrue(AppHost.waitFor(() -> content() instanceof BasicListFragment
				&& ((BasicListFragment) content()).getListView().getCount() > 0, 5000));
		ListView list = ((BasicListFragment) content()).getListView();
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		// The first story opened shows swipe help, and closing that brings bookmark help.
		assertTrue(AppHost.waitFor(() -> dialog("swipe_help_dialog") != null, 5000));
		closeDialog("swipe_help_dialog");
		assertTrue(dialog("bookmark_help_dialog") != null);
		closeDialog("bookmark_help_dialog");
		mActivity.onBackPressed();
		AppHost.idle(300);
		list = ((BasicListFragment) content()).getListView();
		// Opening a story a second time shows no swipe help, since each help shows once.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		AppHost.idle(500);
		assertNull(dialog("swipe_help_dialog"));

		// The first opening of the navigation list showed its help; it shows again after Reset Help.
		mActivity.findViewById(R.id.home_button).performClick();
		AppHost.idle(300);
		assertNull(dialog("nav_help_dialog"));
		mActivity.findViewById(R.id.home_button).performClick();
		mActivity.findViewById(R.id.settings_button).performClick();
		AppHost.idle(300);
		// Reset Help turns the flags back on: dismissing settings brings the welcome dialog first,
		// and the next opening of the list shows its help again.
		dialog("settings_dialog").getView().findViewById(R.id.reset_help_button).performClick();
		dialog("settings_dialog").dismiss();
		AppHost.idle(300);
		closeDialog("welcome_dialog");
		mActivity.findViewById(R.id.home_button).performClick();
		AppHost.idle(300);
		assertTrue(AppHost.screenTexts(mActivity).contains(mActivity.getString(R.string.msg_help_nav)));
	}

	@Test
	public void webSectionsOpenTheirPagesAndTheChatFollowsThePage() {
		start();
		choose("Schedule");
		// Schedule opens a WebViewFragment on the schedule page.
		assertTrue(AppHost.waitFor(() -> content() instanceof WebViewFragment && content().getView() != null, 5000));
		WebView page = (WebView) content().getView().findViewById(R.id.webview);
		assertEquals("http://www.probaseball.example/schedule.html", shadowOf(page).getLastLoadedUrl());
		// While a web section shows, the navigation list fragment is hidden.
		assertEquals(View.GONE, mActivity.findViewById(R.id.home_button).getRootView()
				.findViewById(R.id.nav_list_fragment).getVisibility());

		choose("Gametime");
		assertTrue(AppHost.waitFor(() -> content() instanceof WebViewFragment && content().getView() != null
				&& "http://www.probaseball.example/gametime/phone.html".equals(
						shadowOf((WebView) content().getView().findViewById(R.id.webview)).getLastLoadedUrl()), 5000));

		// The page's JavaScript bridge is read from the WebView under the name "ProSportsJSI" and
		// called directly, as page script would call it.
		WebViewFragment.ProSportsJSI jsi = (WebViewFragment.ProSportsJSI) shadowOf((WebView) content().getView()
				.findViewById(R.id.webview)).getJavascriptInterface("ProSportsJSI");
		jsi.showChatWindow();
		AppHost.idle(300);
		// showChatWindow shows the chat container with a "chat" WebViewFragment on Const.URL_CHAT,
		// and hideChatWindow hides it again.
		assertEquals(View.VISIBLE, mActivity.findViewById(R.id.chat_container).getVisibility());
		assertEquals(Const.URL_CHAT, ((WebViewFragment) mActivity.getSupportFragmentManager().findFragmentByTag("chat")).getUrl());
		jsi.hideChatWindow();
		AppHost.idle(300);
		assertEquals(View.GONE, mActivity.findViewById(R.id.chat_container).getVisibility());
	}

	@Test
	public void contactUsWritesToSupportWithTheAppName() {
		start();
		choose("Contact Us");
		// Contact Us starts a chooser whose wrapped mail goes to support, with the app name as the
		// subject.
		Intent chooser = shadowOf(mActivity).getNextStartedActivity();
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("support@sportsapp.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertEquals("Pro Baseball for Android", mail.getStringExtra(Intent.EXTRA_SUBJECT));
	}
}
