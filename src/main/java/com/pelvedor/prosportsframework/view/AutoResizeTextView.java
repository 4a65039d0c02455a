/*
 * Shrinks the text one pixel at a time in onLayout until the text's single-line width fits the
 * view's inner width times its line count, capped at three lines. Every pass starts again from the
 * size the view was created with, so the text grows back when it gets shorter.
 */
package com.pelvedor.prosportsframework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/** A TextView whose text shrinks to fit its width, down to a minimum size. */
public class AutoResizeTextView extends TextView {
	float mMinTextSize;
	float mMaxTextSize;

	public AutoResizeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mMaxTextSize = getTextSize();
	}

	public void setMinTextSize(float minTextSize) {
		mMinTextSize = minTextSize;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		int width = right - left - getPaddingLeft() - getPaddingRight();
		float size = mMaxTextSize;
		// With a 200 px inner width and maxLines 2, the text may be 400 px wide; a 460 px string
		// at 20 px steps down until it measures 400 or less, or reaches mMinTextSize. The paint's
		// size is changed directly so each test measures at the new size.
		while (width > 0 && size > mMinTextSize && getPaint().measureText(getText().toString()) > (long) width * Math.min(getMaxLines(), 3)) {
			size -= 1;
			getPaint().setTextSize(size);
		}
		// setTextSize is called only when the size really changed, which avoids needless layout
		// passes.
		if (size != getTextSize())
			setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	}
}
