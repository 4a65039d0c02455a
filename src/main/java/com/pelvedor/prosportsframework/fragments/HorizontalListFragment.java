/*
 * Inflates basic_horizontal_list and binds its HorizontalListView to the activity's static
 * mAdapter. Taps go to the host by position; the host must implement this class's
 * OnItemSelectedListener, or onAttach throws ClassCastException. This interface is separate from
 * BasicListFragment's, so a host that serves both lists implements both.
 */
package com.pelvedor.prosportsframework.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.pelvedor.prosportsframework.R;
import com.pelvedor.prosportsframework.activity.MainFragmentActivity;
import com.pelvedor.prosportsframework.view.HorizontalListView;

/** The current feed's stories in a horizontal strip, for large screens in landscape. */
public class HorizontalListFragment extends Fragment {

	public interface OnItemSelectedListener {
		public void OnItemSelected(int position);
	}

	HorizontalListView mListView;
	OnItemSelectedListener mListener;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mListener = (OnItemSelectedListener) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.basic_horizontal_list, container, false);
		mListView = (HorizontalListView) view.findViewById(R.id.selector);
		mListView.setAdapter(MainFragmentActivity.mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mListener.OnItemSelected(position);
			}
		});
		return view;
	}

	/**
	 * Unlike BasicListFragment.reset, this only refreshes the rows and does not scroll back. It
	 * does nothing before the view exists.
	 */
	public void reset() {
		if (mListView != null)
			MainFragmentActivity.mAdapter.notifyDataSetChanged();
	}

	public AdapterView<ListAdapter> getHorizontalListView() {
		return mListView;
	}

	/**
	 * Always true, like BasicListFragment.closeMe.
	 */
	public boolean closeMe() {
		return true;
	}
}
