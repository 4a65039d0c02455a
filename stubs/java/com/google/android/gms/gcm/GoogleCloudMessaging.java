/*
 * Plain stand-in for Google's push messaging on the device (the push server is not rebuilt).
 * register gives this app instance a registration id of its own, kept for the process; no
 * server is reached.
 */
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;

import java.util.UUID;

public class GoogleCloudMessaging {
	public static final String MESSAGE_TYPE_MESSAGE = "gcm";
	static GoogleCloudMessaging sInstance;
	static int sRegistrations;

	String mRegistrationId;

	public static synchronized GoogleCloudMessaging getInstance(Context context) {
		if (sInstance == null)
			sInstance = new GoogleCloudMessaging();
		return sInstance;
	}

	public synchronized String register(String... senderIds) {
		if (senderIds.length == 0 || senderIds[0] == null)
			throw new IllegalArgumentException("No sender id");
		sRegistrations++;
		// Makes a random id locally, while Google's register contacts the server, blocks and may
		// throw IOException.
		mRegistrationId = "gcm-" + senderIds[0] + "-" + UUID.randomUUID();
		return mRegistrationId;
	}

	/** How many times register was called in this process. */
	public static int getRegistrationCount() {
		return sRegistrations;
	}

	public String getMessageType(Intent intent) {
		String type = intent.getStringExtra("message_type");
		return type != null ? type : MESSAGE_TYPE_MESSAGE;
	}
}
