/*
 * Shows the activity's shared adapter, MainFragmentActivity.mAdapter, in a ListView built in code,
 * and passes taps to the host activity by position. The host must implement
 * OnItemSelectedListener, or onAttach throws ClassCastException. On resume the fragment asks the
 * activity to set up the menu bar and restore its content. reset refreshes the rows and scrolls to
 * the top.
 */
package com.pelvedor.prosportsframework.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pelvedor.prosportsframework.activity.MainFragmentActivity;

/**
 * The current feed's stories, through the activity's BasicListAdapter. A tap is handed to the
 * activity, which must implement OnItemSelectedListener.
 */
public class BasicListFragment extends Fragment {

	public interface OnItemSelectedListener {
		public void OnItemSelected(int position);
	}

	ListView mListView;
	OnItemSelectedListener mListener;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mListener = (OnItemSelectedListener) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mListView = new ListView(getActivity());
		// The adapter is a static field of the activity, so this list shows the same data as any
		// other view bound to it, such as HorizontalListFragment.
		mListView.setAdapter(MainFragmentActivity.mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mListener.OnItemSelected(position);
			}
		});
		return mListView;
	}

	@Override
	public void onResume() {
		super.onResume();
		((MainFragmentActivity) getActivity()).setupMenuBar(null);
		// After a theme change, the story that was open comes back over its list.
		((MainFragmentActivity) getActivity()).resumeContent();
	}

	/** Back to the top of the list, with the rows rebuilt from the adapter's data. */
	public void reset() {
		// There is no list before onCreateView, so reset does nothing until then.
		if (mListView != null) {
			MainFragmentActivity.mAdapter.notifyDataSetChanged();
			mListView.setSelection(0);
		}
	}

	public ListView getListView() {
		return mListView;
	}

	/** The list never holds its drawer open. */
	public boolean closeMe() {
		return true;
	}
}
