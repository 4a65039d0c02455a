/*
 * Hosts the navigation list: a ListView backed by NavListAdapter, whose clicks are forwarded to
 * the host activity, which onAttach requires to implement OnNavItemSelectedListener. The selection
 * is kept as the adapter's selected index and shown by background colour: clearSelection greys the
 * old row and setSelectedViewBackground paints the clicked one. The view is hidden once the
 * activity is created, and onResume calls MainFragmentActivity.resumeNavigation.
 */
package com.pelvedor.prosportsframework.fragments;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.pelvedor.prosportsframework.R;
import com.pelvedor.prosportsframework.activity.MainFragmentActivity;
import com.pelvedor.prosportsframework.utils.Const;
import com.pelvedor.prosportsframework.view.NavListAdapter;

public class NavFragment extends Fragment
{
	public interface OnNavItemSelectedListener
	{
		public void OnNavItemSelected(int _index);
	}

	protected ListView mNavListView;
	private OnNavItemSelectedListener mListener;

	private ImageView mDots; 

	/**
	 * The order matters: the old highlight is cleared while the adapter still holds the old index,
	 * then the listener is told, the new row painted, and only then is the new index stored.
	 * Clicks arriving with no activity are ignored.
	 */
	protected AdapterView.OnItemClickListener mOnItemClick = new AdapterView.OnItemClickListener()
	{
		public void onItemClick(AdapterView<?> a, View v, int position, long id)
		{
			if (NavFragment.this.getActivity() != null)
			{
				NavFragment.this.clearSelection();
				NavFragment.this.mListener.OnNavItemSelected(position);
				NavFragment.this.setSelectedViewBackground(v);

				// Update view selection information
				NavListAdapter nlAdapter = (NavListAdapter)NavFragment.this.mNavListView.getAdapter();
				nlAdapter.setSelectedIndex(position);
			}
		}
	};
	
	/**
	 * Page 1 shows the dots1 drawable; every other page shows dots0.
	 */
	ViewPager.SimpleOnPageChangeListener mOnPageChange = new ViewPager.SimpleOnPageChangeListener()
	{
		public void onPageSelected(int page)
		{
			int resid = -1;
			if (1 == page)
			{
				resid = R.drawable.button_dots1;
			}
			else
			{
				resid = R.drawable.button_dots0;
			}
			
			if (resid > -1)
				mDots.setImageDrawable(getResources().getDrawable(resid));
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Request a garbage collection
		System.gc();
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// The list starts hidden, also when the activity restarts over a section; the home button
		// brings it out.
		getView().setVisibility(View.GONE);
	}
	
	/**
	 * A host that does not implement the listener gets a ClassCastException naming the activity.
	 */
	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);

		try
		{
			mListener = (OnNavItemSelectedListener) activity;
		}
		catch (ClassCastException e)
		{
			throw new ClassCastException(activity.toString() + " must implement OnNavItemSelectedListener");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View layout = inflater.inflate(R.layout.fragment_nav_list, container, false);
		mNavListView = (ListView) layout.findViewById(R.id.nav_listview);

		mNavListView.setAdapter(new NavListAdapter());
		mNavListView.setOnItemClickListener(mOnItemClick);
		
		return layout;
	}

	@Override
	public void onResume()
	{
		super.onResume();
		MainFragmentActivity ma = ((MainFragmentActivity)getActivity());
		ma.resumeNavigation();
	}
	
	/**
	 * Finds the old row as the view whose id equals the stored selected index; if no such view is
	 * found, nothing is repainted.
	 */
	public void clearSelection()
	{
		if(null != mNavListView)
		{
			NavListAdapter nlAdapter = (NavListAdapter) mNavListView.getAdapter();
			
			// Also remove previous background
			View oldItem = mNavListView.findViewById(nlAdapter.getSelectedIndex());
			if (oldItem != null)
			{
				oldItem.setBackgroundColor(Color.parseColor("#ff888888"));
			}
		}
	}

	/**
	 * Both accessors need onCreateView to have set mNavListView; setSelection only stores the
	 * index and repaints nothing.
	 */
	public int getSelection()
	{
		NavListAdapter nlAdapter = (NavListAdapter) mNavListView.getAdapter();
		return nlAdapter.getSelectedIndex();
	}

	public void setSelection(int _index)
	{
		NavListAdapter nlAdapter = (NavListAdapter) mNavListView.getAdapter();
		nlAdapter.setSelectedIndex(_index);
	}
	
	protected void setSelectedViewBackground(View v)
	{
		if(null != v)
			v.setBackgroundColor(Color.parseColor(Const.COLOR_SELECTION));
	}

	public Object getListAdapter()
	{
		return mNavListView.getAdapter();
	}

	/**
	 * Invalidates rather than just notifying a change, and assumes the adapter is a BaseAdapter.
	 */
	public void notifyDataSetChanged()
	{
		Object adapter = getListAdapter();
		if (null != adapter)
			((BaseAdapter) adapter).notifyDataSetInvalidated();
	}
}
