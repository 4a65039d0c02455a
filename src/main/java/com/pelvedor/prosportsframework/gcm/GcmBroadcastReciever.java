/*
 * Turns incoming Google Cloud Messaging broadcasts into a status-bar notification. onReceive asks
 * GoogleCloudMessaging for the broadcast's type and, for a plain message with extras, passes its
 * "message" string to sendNotification. sendNotification builds an expandable-text notification
 * whose tap opens the activity class named in Const. Because sendNotification is public and
 * static, other code can also post text through it directly.
 */
package com.pelvedor.prosportsframework.gcm;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.pelvedor.prosportsframework.R;
import com.pelvedor.prosportsframework.utils.Const;

public class GcmBroadcastReciever extends BroadcastReceiver {

	/**
	 * Every notification is posted under this one id, so a newer message replaces the one already
	 * shown instead of adding another.
	 */
	public static final int NOTIFICATION_ID = 1;

	public static void sendNotification(String msg, Context inContext) {
		NotificationManager mNotificationManager = (NotificationManager) inContext
				.getSystemService(Context.NOTIFICATION_SERVICE);

		//set class as where we want click to go
		Intent notificationIntent;
		try {
			// The target class is looked up by name at runtime; if it cannot be loaded the method
			// returns and no notification is posted.
			notificationIntent = new Intent(inContext, Class.forName(Const.NOTIFICATION_INTENT_CLASS_NAME));
		}
		catch (ClassNotFoundException  e) {
			return;
		}
		// NEW_TASK lets the activity start from a non-activity context such as this receiver, and
		// SINGLE_TOP reuses the activity if it is already on top.
		notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
			     Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// FLAG_CANCEL_CURRENT cancels any earlier pending intent with request code 0 for this
		// target, so each notification carries a fresh one.
		PendingIntent contentIntent = PendingIntent.getActivity(inContext, 0,
				notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);

		// BigTextStyle shows the whole message when expanded, while setContentText gives the
		// collapsed one-line text.
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				inContext).setSmallIcon(R.drawable.icon)
				.setContentTitle(Const.NOTIFICATION_HEADER_TEXT)
				.setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
				.setContentText(msg);

		mBuilder.setContentIntent(contentIntent);
		mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
	}

	@Override
	public void onReceive(Context inContext, Intent inIntent) {
		Bundle extras = inIntent.getExtras();
		GoogleCloudMessaging gcm = GoogleCloudMessaging
				.getInstance(inContext);
		// The getMessageType() intent parameter must be the intent you received
		// in your BroadcastReceiver.
		String messageType = gcm.getMessageType(inIntent);

		// Only a message posts a notification, showing its "message" extra; deleted-messages and
		// send-error broadcasts post none.
		if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType) && extras != null) {
			// getString returns null when the extra is absent, and the notification is then posted
			// with null text.
			String extrasStr = extras.getString("message");
			sendNotification(extrasStr, inContext);
		}

	}

}
