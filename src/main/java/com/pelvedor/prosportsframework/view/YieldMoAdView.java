/*
 * A TextView that reads its isFooterAd flag from the layout's styled attributes, defaulting to
 * false, and shows centred Advertisement text.
 */
package com.pelvedor.prosportsframework.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.pelvedor.prosportsframework.R;

/**
 * The ad row in the middle of a story list (isFooterAd: the one at its foot). No ad server is
 * reached: it shows a plain "Advertisement" box.
 */
public class YieldMoAdView extends TextView {
	boolean mIsFooterAd;

	public YieldMoAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.YieldMoAdView);
		mIsFooterAd = a.getBoolean(R.styleable.YieldMoAdView_isFooterAd, false);
		// The TypedArray is recycled once the flag is read, as the platform requires.
		a.recycle();
		setText("Advertisement");
		setGravity(Gravity.CENTER);
	}
}
