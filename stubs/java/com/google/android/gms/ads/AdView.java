/*
 * Plain stand-in for Google's ad service (an ad service is not rebuilt): a banner-sized box that
 * says "Advertisement". No ad server is reached.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {
	String mAdUnitId;
	AdSize mAdSize;

	public AdView(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
		setBackgroundColor(Color.LTGRAY);
		setTextColor(Color.BLACK);
	}

	public void setAdUnitId(String adUnitId) {
		mAdUnitId = adUnitId;
	}

	public void setAdSize(AdSize adSize) {
		mAdSize = adSize;
		float density = getResources().getDisplayMetrics().density;
		setMinimumHeight((int) (adSize.mHeight * density));
	}

	public void loadAd(AdRequest request) {
		// Shows fixed text at once; Google's AdView requests an ad and fills in later.
		setText("Advertisement");
	}

	public void pause() {
	}

	public void resume() {
	}

	public void destroy() {
	}
}
