/*
 * A vertical list of recommendation titles. setFeedData stores the story in a static field shared
 * by every OBLayout. fetchRecommendations, called afterwards, asks Outbrain for titles for the
 * story's link and adds one TextView per title.
 */
package com.pelvedor.prosportsframework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.outbrain.OBSDK.Outbrain;
import com.pelvedor.prosportsframework.utils.DataCache;

import java.util.List;

/**
 * The recommendations under a story. The story is handed in through setFeedData before the view
 * is built; the view lists what Outbrain recommends for its link, and hides itself when there is
 * nothing.
 */
public class OBLayout extends LinearLayout {
	/**
	 * Static, so the latest setFeedData holds for every instance until clearFeedData.
	 */
	static DataCache sFeedData;

	public OBLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public static void setFeedData(DataCache data) {
		sFeedData = data;
	}

	public static void clearFeedData() {
		sFeedData = null;
	}

	public void fetchRecommendations(Context context) {
		List<String> titles = sFeedData == null ? null : Outbrain.fetchRecommendations(sFeedData.mLink);
		// No story, a null result and an empty list all hide the view, and nothing is added.
		if (titles == null || titles.isEmpty()) {
			setVisibility(View.GONE);
			return;
		}
		for (String title : titles) {
			TextView row = new TextView(context);
			row.setText(title);
			addView(row);
		}
	}
}
