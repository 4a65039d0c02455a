/*
 * Drives the app under Robolectric through push registration, the settings notification box,
 * incoming push messages, the splash, the contest popup and the connection warning. Each test
 * launches ProBaseballActivity through AppHost, then reads the shared "prefs.dat" preferences and
 * AppHost.sServer's token maps to see what the app stored and posted. Work that finishes off the
 * main thread is checked with AppHost.waitFor under a time limit. Pause and resume on the
 * ActivityController play the user leaving the app and coming back.
 */
package com.pelvedor.probaseball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.pelvedor.prosportsframework.R;
import com.pelvedor.prosportsframework.activity.MainFragmentActivity;
import com.pelvedor.prosportsframework.services.BackgroundService;
import com.pelvedor.prosportsframework.utils.Const;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;

/** The notifications issue's jobs: registration, the settings box, messages, splash, contest and connection. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsContestTest extends AppTest {
	/**
	 * Reads the same "prefs.dat" file the app writes, through the application context, so it also
	 * works between relaunches.
	 */
	SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("prefs.dat", Context.MODE_PRIVATE);
	}

	/**
	 * Keeps the launched activity in mActivity for the helpers inherited from AppTest, and returns
	 * the controller so tests can pause and resume it.
	 */
	ActivityController<ProBaseballActivity> launch() {
		ActivityController<ProBaseballActivity> app = AppHost.launch();
		mActivity = app.get();
		return app;
	}

	@Test
	public void registrationPostsTheTokenAndRegistersAgainAfterAnUpdate() {
		// Taken before launch because the count comes from a static method; the asserts compare
		// against this baseline rather than an absolute number.
		int registered = GoogleCloudMessaging.getRegistrationCount();
		launch();
		// Waits up to 10 s for the server to hold one token and for the app to store its
		// registration id; either alone could be true while the other is still in flight.
		assertTrue(AppHost.waitFor(() -> AppHost.sServer.mTokens.size() == 1 && !prefs().getString(MainFragmentActivity.PROPERTY_REG_ID, "").isEmpty(), 10000));
		String token = prefs().getString(MainFragmentActivity.PROPERTY_REG_ID, "");
		assertEquals(registered + 1, GoogleCloudMessaging.getRegistrationCount());
		// mTokenPosts counts posts per token, so the first launch gives 1.
		assertEquals(1, (int) AppHost.sServer.mTokenPosts.get(token));

		// A plain relaunch posts the same stored token again (count 2) without registering again.
		AppHost.relaunch(new Intent(Intent.ACTION_MAIN));
		assertTrue(AppHost.waitFor(() -> AppHost.sServer.mTokenPosts.get(token) == 2, 10000));
		assertEquals(registered + 1, GoogleCloudMessaging.getRegistrationCount());

		// With the stored appVersion reset to 0, the next launch registers anew: the server gets a
		// second token and the count becomes baseline plus 2.
		prefs().edit().putInt("appVersion", 0).commit();
		AppHost.relaunch(new Intent(Intent.ACTION_MAIN));
		assertTrue(AppHost.waitFor(() -> AppHost.sServer.mTokens.size() == 2, 10000));
		assertEquals(registered + 2, GoogleCloudMessaging.getRegistrationCount());
	}

	@Test
	public void settingsNotificationBoxFollowsAndSetsTheServersStatus() {
		launch();
		assertTrue(AppHost.waitFor(() -> AppHost.sServer.mTokens.size() == 1 && !prefs().getString(MainFragmentActivity.PROPERTY_REG_ID, "").isEmpty(), 10000));
		String token = prefs().getString(MainFragmentActivity.PROPERTY_REG_ID, "");
		// Marks the token off on the server, so the box must show unchecked once the dialog has
		// read that status.
		AppHost.sServer.mTokens.put(token, false);
		mActivity.findViewById(R.id.settings_button).performClick();
		AppHost.idle(100);
		CheckBox box = (CheckBox) dialog("settings_dialog").getView().findViewById(R.id.notification_check);
		// The box becomes enabled only after the status arrives; reading isChecked before that
		// would see its initial state.
		assertTrue(AppHost.waitFor(box::isEnabled, 5000));
		assertFalse(box.isChecked());
		box.performClick();
		// Clicking the box must turn the server's flag for this token back to true.
		assertTrue(AppHost.waitFor(() -> AppHost.sServer.mTokens.get(token), 5000));
	}

	@Test
	public void anIncomingMessageShowsANotificationThatOpensTheApp() {
		Context context = RuntimeEnvironment.getApplication();
		// A push message with the cloud-messaging receive action, carrying its text in the
		// "message" extra.
		Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message", "Aces win in 11!");
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(message));
		// Calls every receiver registered for that intent directly, as a delivery would.
		for (android.content.BroadcastReceiver receiver : shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(message))
			receiver.onReceive(context, message);
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Index 0 is the first notification posted in this test's application.
		Notification notification = shadowOf(manager).getAllNotifications().get(0);
		assertEquals("Aces win in 11!", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// The notification's content intent must open ProBaseballActivity.
		Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(ProBaseballActivity.class.getName(), opens.getComponent().getClassName());
	}

	@Test
	public void splashShowsOnAFirstLaunchAndAgainAfterAWhile() {
		ActivityController<ProBaseballActivity> app = launch();
		// On a first launch the splash shows at once, with the sponsor WebView loading
		// Const.URL_SPONSOR_LOGO.
		View splash = dialog("primary_splash_dialog").getView();
		WebView sponsor = (WebView) splash.findViewById(R.id.sponsor_webview);
		assertEquals(View.VISIBLE, sponsor.getVisibility());
		assertEquals(Const.URL_SPONSOR_LOGO, shadowOf(sponsor).getLastLoadedUrl());
		// The splash dismisses itself within 10 s.
		assertTrue(AppHost.waitFor(() -> dialog("primary_splash_dialog") == null, 10000));
		// A quick pause and resume falls inside the interval, so no splash appears.
		app.pause().resume();
		AppHost.idle(200);
		assertNull(dialog("primary_splash_dialog"));
		// Sets the last launch time 1000 ms further back than Const.TIME_MS_SHOW_SPLASH, so the
		// next resume finds the interval has passed.
		prefs().edit().putLong("prefs_last_launch_time", System.currentTimeMillis() - Const.TIME_MS_SHOW_SPLASH - 1000).commit();
		app.pause().resume();
		AppHost.idle(200);
		assertTrue(dialog("primary_splash_dialog") != null);
	}

	@Test
	public void contestLinkIsKeptAndShownOnALaterResume() throws Exception {
		ActivityController<ProBaseballActivity> app = launch();
		// The contest link is fetched after launch and stored under "prefs_key_contest_url"; the
		// first launch only stores it and shows no dialog.
		assertTrue(AppHost.waitFor(() -> prefs().getString("prefs_key_contest_url", null) != null, 10000));
		String contest = "http://www.probaseball.example/contest/opening-day.html";
		assertEquals(contest, prefs().getString("prefs_key_contest_url", null));
		assertNull(dialog("contest_dialog"));

		// The next resume shows the contest dialog, loading the stored link.
		app.pause().resume();
		AppHost.idle(300);
		assertEquals(contest, shadowOf((WebView) dialog("contest_dialog").getView().findViewById(R.id.popup_webview)).getLastLoadedUrl());
		// "Remind me" keeps the link, so the dialog shows again on the next resume; "don't show"
		// then stops it for good.
		dialog("contest_dialog").getView().findViewById(R.id.remind_me).performClick();
		AppHost.idle(300);
		app.pause().resume();
		AppHost.idle(300);
		dialog("contest_dialog").getView().findViewById(R.id.dont_show).performClick();
		AppHost.idle(300);
		app.pause().resume();
		AppHost.idle(300);
		assertNull(dialog("contest_dialog"));

		// The app has set a daily repeating alarm whose pending intent carries the contest-check
		// action.
		ShadowAlarmManager alarms = shadowOf((AlarmManager) mActivity.getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm daily = alarms.getNextScheduledAlarm();
		assertEquals(AlarmManager.INTERVAL_DAY, daily.interval);
		Intent check = shadowOf(daily.operation).getSavedIntent();
		assertEquals(Const.INTENT_ACTION_CHECK_CONTEST_RSS, check.getAction());
		// With the stored link removed and the feed served with "opening-day" replaced by
		// "all-star", running BackgroundService with the alarm's own intent must store the new
		// link.
		prefs().edit().remove("prefs_key_contest_url").commit();
		AppHost.put("aps2.feeds.example/baseball/contest.xml", new String(java.nio.file.Files.readAllBytes(
				new File(AppHost.sData, "aps2.feeds.example/baseball/contest.xml").toPath())).replace("opening-day", "all-star"), 2);
		Robolectric.buildService(BackgroundService.class, check).create().startCommand(0, 1);
		assertTrue(AppHost.waitFor(() -> "http://www.probaseball.example/contest/all-star.html".equals(prefs().getString("prefs_key_contest_url", null)), 5000));
	}

	@Test
	public void connectionDialogFollowsTheNetwork() {
		ActivityController<ProBaseballActivity> app = launch();
		AppHost.idle(300);
		assertNull(dialog("connection_dialog"));
		// Keeps the live network info so it can be restored later.
		ConnectivityManager cm = (ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
		android.net.NetworkInfo network = cm.getActiveNetworkInfo();
		// Both the active network and the mobile network info are cleared, so the resume finds no
		// connection and shows the warning dialog.
		shadowOf(cm).setActiveNetworkInfo(null);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		app.pause().resume();
		AppHost.idle(300);
		assertTrue(dialog("connection_dialog") != null);
		assertTrue(AppHost.screenTexts(mActivity).contains(mActivity.getString(R.string.msg_warning_connection)));

		shadowOf(cm).setActiveNetworkInfo(network);
		// Restoring the network alone changes nothing until the connectivity broadcast makes the
		// app check again and close the dialog.
		mActivity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		AppHost.idle(300);
		assertNull(dialog("connection_dialog"));

		shadowOf(cm).setActiveNetworkInfo(null);
		// The phone's radio is still there, with no connection.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
		// The broadcast must bring the dialog back even though a mobile network entry now exists.
		mActivity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		AppHost.idle(300);
		assertTrue(dialog("connection_dialog") != null);
	}
}
