/* Plain stand-in for the Apphance QA service (not rebuilt): a session only logs that it started. */
package com.apphance.android;

import android.content.Context;
import android.util.Log;

public class Apphance {
	public enum Mode { QA, SILENT }

	public static void startNewSession(Context context, String appKey, Mode mode) {
		Log.i("Apphance", "QA session (stand-in) for " + appKey + " in mode " + mode);
	}
}
