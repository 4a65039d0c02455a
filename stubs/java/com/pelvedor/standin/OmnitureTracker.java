/*
 * Plain stand-in for the Omniture analytics service (not rebuilt): the page views and shares the
 * app reports are logged and kept in memory; nothing is sent.
 */
package com.pelvedor.standin;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class OmnitureTracker {
	static final List<String> sTracked = new ArrayList<String>();
	static String sApp;

	public static void configure(String app) {
		sApp = app;
	}

	public static synchronized void track(String page, String detail) {
		String event = detail == null ? page : page + " " + detail;
		sTracked.add(event);
		Log.i("Omniture", sApp + ": " + event);
	}

	public static synchronized List<String> getTracked() {
		return new ArrayList<String>(sTracked);
	}
}
