/*
 * Plain stand-in for Outbrain's recommendation (ad) service, which is not rebuilt: it registers
 * nothing remote and has no recommendations for any story.
 */
package com.outbrain.OBSDK;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class Outbrain {
	static boolean sRegistered;

	public static void register(Context context) {
		sRegistered = true;
	}

	/** The titles recommended for the story at url: none. */
	public static List<String> fetchRecommendations(String url) {
		return new ArrayList<String>();
	}
}
