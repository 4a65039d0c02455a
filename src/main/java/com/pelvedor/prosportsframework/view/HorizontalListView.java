/*
 * Lays out every adapter row in one line on each layout pass, offset by mScrollOffset. Views are
 * not reused: all old children are removed and each row is built again with a null convertView.
 * Drags change the offset and request a layout; a tap, meaning movement under 10 px, finds the
 * child under the finger, selects it and performs an item click. Because every row is a child in
 * adapter order, a child's index and its adapter position are the same number.
 */
package com.pelvedor.prosportsframework.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * The adapter's rows side by side, left to right, scrolled sideways by dragging. A tap on a row
 * is an item click and selects it.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
	ListAdapter mAdapter;
	int mScrollOffset;
	float mDownX, mLastX;
	/**
	 * Serves as both a child index and an adapter position, since every row is a child.
	 */
	int mSelected = INVALID_POSITION;

	DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			// Any adapter change just rebuilds all children on the next layout.
			requestLayout();
		}

		@Override
		public void onInvalidated() {
			requestLayout();
		}
	};

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Unregisters from the old adapter, so its changes no longer trigger a layout of this
		// view.
		if (mAdapter != null)
			mAdapter.unregisterDataSetObserver(mObserver);
		mAdapter = adapter;
		if (mAdapter != null)
			mAdapter.registerDataSetObserver(mObserver);
		requestLayout();
	}

	@Override
	public View getSelectedView() {
		return mSelected == INVALID_POSITION ? null : getChildAt(mSelected);
	}

	@Override
	public void setSelection(int position) {
		mSelected = position;
		OnItemSelectedListener listener = getOnItemSelectedListener();
		// The listener is told only when the position has a laid-out child; mSelected is updated
		// either way.
		if (listener != null && getChildAt(position) != null)
			listener.onItemSelected(this, getChildAt(position), position, position);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		removeAllViewsInLayout();
		if (mAdapter == null)
			return;
		int height = bottom - top;
		// Rows start left of zero by the scroll offset: an offset of 30 puts the first row at -30.
		int x = -mScrollOffset;
		for (int i = 0; i < mAdapter.getCount(); i++) {
			View child = mAdapter.getView(i, null, this);
			LayoutParams params = child.getLayoutParams();
			if (params == null)
				params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			addViewInLayout(child, -1, params, true);
			// The width is unspecified, so each row takes its own natural width; the height is
			// forced to the view's height.
			child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
			child.layout(x, 0, x + child.getMeasuredWidth(), height);
			x += child.getMeasuredWidth();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = mLastX = event.getX();
			return true;
		case MotionEvent.ACTION_MOVE:
			// Dragging left increases the offset: a last x of 100 and a new x of 80 add 20. The
			// offset never goes below 0.
			mScrollOffset = Math.max(0, mScrollOffset + (int) (mLastX - event.getX()));
			mLastX = event.getX();
			requestLayout();
			return true;
		case MotionEvent.ACTION_UP:
			// A finger that ends less than 10 px from where it went down counts as a tap.
			if (Math.abs(event.getX() - mDownX) < 10) {
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					if (event.getX() >= child.getLeft() && event.getX() < child.getRight()) {
						setSelection(i);
						performItemClick(child, i, i);
						break;
					}
				}
			}
			return true;
		}
		return super.onTouchEvent(event);
	}
}
