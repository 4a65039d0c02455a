/*
 * Shows the HOME feed as a launcher: on large screens entry 0 fills a main photo, and the
 * remaining entries fill whichever ListView or HorizontalListView the layout holds, through
 * LauncherListAdapter. On small screens with a game active, the list gains a promo web view row at
 * position 0. conditionData removes entries without an image URL from the shared feed list and
 * stores the result of DataCache.cloneList in mDataCache. getAdjustedItemCount and
 * getAdjustedItemPosition map adapter rows onto that cache for buildView. All clicks go through
 * homeItemOnClick, which hides the nav list and then loads the chosen entry in the activity.
 */
package com.pelvedor.prosportsframework.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvedor.prosportsframework.R;
import com.pelvedor.prosportsframework.activity.MainFragmentActivity;
import com.pelvedor.prosportsframework.utils.Const;
import com.pelvedor.prosportsframework.utils.DataCache;
import com.pelvedor.prosportsframework.utils.Utils;
import com.pelvedor.prosportsframework.view.AutoResizeTextView;
import com.pelvedor.prosportsframework.view.HorizontalListView;
import com.pelvedor.prosportsframework.view.ProgressWebView;
import com.pelvedor.prosportsframework.view.ViewBuilder;

import java.util.ArrayList;

public class HomeLauncherFragment extends Fragment
{
	/**
	 * Display height, read on each onCreateView so a rotation updates it; static, so all instances
	 * share it. buildView uses it as a fallback photo height, and update passes it plus 500 for
	 * the main photo.
	 */
	protected static int mHeight;
	protected static int mPhotoWidth;
	
	protected Context mContext;
	
	/**
	 * Entries shown by the adapter; conditionData replaces it with pruned data, and
	 * notifyDataSetChanged replaces it with unpruned feed data.
	 */
	protected ArrayList<DataCache> mDataCache;
	
	protected Handler mHandler;
	
	protected LauncherListAdapter mAdapter;

	LayoutInflater mInflater;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		conditionData();
		mAdapter = new LauncherListAdapter();
		// Keeps this instance, with mDataCache and mAdapter, across configuration changes, so
		// onCreate does not run again after a rotation.
		setRetainInstance(true);
		mPhotoWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		mInflater = inflater;
		
		mHeight = getActivity().getWindowManager().getDefaultDisplay().getHeight();
				
		View view = inflater.inflate(R.layout.home, container, false);
		
		ListView lv= (ListView)view.findViewById(R.id.launcher_list);
		if (null != lv)
		{
			lv.setAdapter(mAdapter);
		}
		else
		{
			// Without a ListView in the layout, the horizontal gallery is used; its click adds 1,
			// the same shift getAdjustedItemPosition makes on large screens, so gallery position 0
			// opens feed entry 1.
			HorizontalListView gallery = (HorizontalListView)view.findViewById(R.id.launcher_gallery);
			if (null != gallery)
			{
				gallery.setAdapter(mAdapter);
				gallery.setOnItemClickListener(new AdapterView.OnItemClickListener()
				{
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id)
					{
						homeItemOnClick(getActivity(), getFragmentManager(), position+1);
					}
				});
			}
		}

		update(view);
		ProgressWebView promoWebView = (ProgressWebView)view.findViewById(R.id.promo_box);
		if (null != promoWebView)
		{
			promoWebView.setVisibility(View.VISIBLE);
			promoWebView.getSettings().setJavaScriptEnabled(true);
			promoWebView.loadUrl(Const.URL_PROMO_BOX);
			promoWebView.setWebViewClient(new PromoWebViewClient(promoWebView, getActivity(), true));
			// While a game is active the promo box consumes every touch and a finger lift jumps to
			// the game time nav item; otherwise it returns false and the web view handles the
			// touch normally.
			promoWebView.setOnTouchListener(new View.OnTouchListener()
			{
				@Override
				public boolean onTouch(View v, MotionEvent event)
				{
					boolean ret = false;
					if (Const.IS_GAME_ACTIVE)
					{
						if (event.getAction() == MotionEvent.ACTION_UP)
						{
							((MainFragmentActivity)getActivity()).emulateNavClick(Const.CONTENT_LIST.getGameTimeIndex());
						}
						ret = true;
					}
					return ret;
				}
			});
		}
		
		return view;
	}
	
	public void onResume()
	{
		super.onResume();
		
		MainFragmentActivity ma = ((MainFragmentActivity)getActivity());
		ma.resumeHome();
	}
	
	/**
	 * The removal works in place on the list returned by getData, so it prunes the shared HOME
	 * feed itself. i only advances when an entry is kept, so the entry that shifts into slot i is
	 * checked next: [a, null, b] removes null at i=1, then checks b at i=1.
	 */
	protected void conditionData()
	{
		// Drop entries that have no image URL.
		ArrayList<DataCache> list = Const.CONTENT_LIST.getData(Const.FeedType.HOME);
		Log.d("conditionData", "Data size before conditioning: " + list.size());
		int i = 0;
		while(i < list.size())
		{
			DataCache dc = list.get(i);
			if(null == dc || null == dc.mImageUrl || 0 == dc.mImageUrl.length())
			{
				list.remove(i);
			}
			else
				++i;
		}

		mDataCache = DataCache.cloneList(Const.CONTENT_LIST.getData(Const.FeedType.HOME));
		Log.d("conditionData", "Data size after conditioning: " + mDataCache.size());
	}
	
	/**
	 * v may be null, in which case the fragment's current view is used; with no view at all only
	 * the adapter is notified. In landscape the main photo width is the display width minus the
	 * pixel size of 330 dp, leaving room beside it; w stays 0 when detached from an activity.
	 */
	public void update(View v)
	{
		clearSpinner();

		conditionData();
		
		// Update the main photo layout *only* if there is an entry at 0
		if(0 < mDataCache.size()
			&& Const.IS_LARGE_SCREEN)
		{
			DataCache dc = mDataCache.get(0);
			Activity a = getActivity();
			int w = 0;
			if(null != a)
				w = a.getWindowManager().getDefaultDisplay().getWidth();
			
			if(null == v)
				v = getView();

			if(null != v)
			{
				if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
				{
					w -= Utils.getPixels(v.getContext(), 330);
				}
				
				HomeViewHolder holder = new HomeViewHolder();

				holder.mPhoto = (ProgressWebView)v.findViewById(R.id.photo);
				holder.mTitle = (TextView)v.findViewById(R.id.title);
				holder = ViewBuilder.buildHomeLauncherView(holder, null, dc, w, (mHeight + 500));

				v.setTag(holder);
				
				RelativeLayout mainLayout = (RelativeLayout)v.findViewById(R.id.main_photo_layout);
				mainLayout.setOnClickListener(new View.OnClickListener()
				{
					public void onClick(View v)
					{
						// The main photo always opens entry 0, which the adapter skips on large
						// screens.
						homeItemOnClick(getActivity(), getFragmentManager(), 0);
					}
				});
			}
		}
		
		if(null != mAdapter)
			mAdapter.notifyDataSetChanged();
	}

	
	/**
	 * Large screens lose a row because entry 0 is the main photo; small screens with a game gain a
	 * promo row. With 5 entries: 4 rows on a large screen, 6 on a small screen during a game, 5
	 * otherwise.
	 */
	public int getAdjustedItemCount()
	{
		int count = mDataCache.size();

		if(Const.IS_LARGE_SCREEN)
		{
			--count;
		}
		else if(Const.IS_GAME_ACTIVE)
		{
			++count;
		}

		return count;
	}

	/**
	 * Inverse of the count adjustment: on a large screen row 0 is entry 1; on a small screen
	 * during a game row 0 gives -1 (the promo row) and row 1 is entry 0.
	 */
	public int getAdjustedItemPosition(int position)
	{
		if(Const.IS_LARGE_SCREEN)
		{
			++position;
		}
		else if(Const.IS_GAME_ACTIVE)
		{
			--position;
		}

		return position;
	}
	
	
	
	@SuppressLint("SetJavaScriptEnabled")
	protected View buildView(int position, View convertView, View parent)
	{
		View view = convertView;
		HomeViewHolder holder = null;
		if (null == view)
		{
			view = (LayoutInflater.from(parent.getContext())).inflate(R.layout.home_launcher_item, null);
			holder = new HomeViewHolder();
			holder.mPhoto = (ProgressWebView)view.findViewById(R.id.photo);
			holder.mTitle = (TextView)view.findViewById(R.id.title);
			
			// Pins the minimum text size to the size the title was inflated with.
			if(holder.mTitle instanceof AutoResizeTextView)
				((AutoResizeTextView)holder.mTitle).setMinTextSize(((AutoResizeTextView)holder.mTitle).getTextSize());
			
			view.setTag(holder);
		}
		else
		{
			holder = (HomeViewHolder)view.getTag();
		}

		int index = getAdjustedItemPosition(position);
		
		DataCache dc = null;
		// The photo's own layout params are changed in place and set back, so recycled rows keep
		// whatever height the last branch gave them.
		ViewGroup.LayoutParams params = holder.mPhoto.getLayoutParams();
		int height = params.height;
		int width = params.width;
		
		// Large screens pass sizes in DIP; a non-positive height such as MATCH_PARENT (-1) falls
		// back to the display height.
		if(Const.IS_LARGE_SCREEN)
		{
			height = Utils.getDIP(view.getContext(), params.height);
			width = Utils.getDIP(view.getContext(), params.width);
			
			if(0 >= height)
				height = mHeight;
		}
		
		// The promo row is a 140 dp web view showing the promo page with the title hidden;
		// PromoBoxOnTouchListener turns a tap on it into a jump to game time.
		if(!Const.IS_LARGE_SCREEN
			&& 0 == position
			&& Const.IS_GAME_ACTIVE)
		{
			params.height = Utils.getPixels(view.getContext(), 140);
			holder.mPhoto.setLayoutParams(params);
			holder.mPhoto.getSettings().setJavaScriptEnabled(true);
			holder.mPhoto.loadUrl(Const.URL_PROMO_BOX);
			holder.mPhoto.setWebViewClient(new PromoWebViewClient(holder.mPhoto, getActivity(), true));
			holder.mPhoto.setOnTouchListener(new PromoBoxOnTouchListener((MainFragmentActivity)getActivity()));
			holder.mTitle.setVisibility(View.INVISIBLE);
		}
		else
		{
			params.height = Utils.getPixels(view.getContext(), Const.HOME_LIST_ITEM_HEIGHT);
			holder.mPhoto.setLayoutParams(params);
			
			holder.mTitle.setVisibility(View.VISIBLE);
			// An index outside the cache, such as -1, skips building, but the click listener is
			// still set with that index.
			if (0 <= index && mDataCache.size() > index)
			{
				dc = mDataCache.get(index);
				holder = ViewBuilder.buildHomeLauncherView(holder, parent, dc, width, height);
				view.setTag(holder);
			}
			
			final int fIndex = index;
			view.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					homeItemOnClick(getActivity(), getFragmentManager(), fIndex);
				}
			});
		}
		
		// Each row's view id is its adapter position.
		view.setId(position);
		
		return view;
	}
	
	/**
	 * Dismisses the dialog tagged spinner_dialog only if it is added; an IllegalStateException
	 * from the lookup or dismissal is ignored.
	 */
	protected void clearSpinner()
	{
		try
		{
			DialogFragment d = (DialogFragment)getFragmentManager().findFragmentByTag("spinner_dialog");
			if(null != d)
			{
				if (d.isAdded())
					d.dismiss();
			}
		}
		catch(IllegalStateException e) {}
	}
	
	class PromoWebViewClient extends ProgressWebView.ProgressWebViewClient
	{
		public PromoWebViewClient(ProgressWebView webView, Context context, boolean overrideLinks)
		{
			webView.super(context, overrideLinks);
		}
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url)
		{
			// GameTime links select the game time nav item and return false, so the web view loads
			// them too.
			// Other links, except js-frame ones, open in an external viewer and are consumed.
			boolean ret = false;
			if (url != null && url.contains("GameTime"))
			{
				Activity a = getActivity();
				if (null != a && a instanceof MainFragmentActivity)
				{
					((MainFragmentActivity)a).OnNavItemSelected(Const.CONTENT_LIST.getGameTimeIndex());
				}
			}
			else if(!url.contains("js-frame:"))
			{
				Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				mContext.startActivity(myIntent);
				ret = true;
			}
			return ret;
		}
	}
	
	/**
	 * Records the raw position on ACTION_DOWN; on ACTION_UP or ACTION_CANCEL, movement under 10 px
	 * on both axes counts as a tap. Down at (100,200) and up at (105,208) is a tap; up at
	 * (100,215) is not. It always returns true, so the web view never handles these touches
	 * itself.
	 */
	protected static class PromoBoxOnTouchListener implements View.OnTouchListener
	{
		MainFragmentActivity mActivity;
		Point mPosition = new Point();
		
		public PromoBoxOnTouchListener(MainFragmentActivity activity)
		{
			mActivity = activity;
		}
		
		@Override
		public boolean onTouch(View v, MotionEvent event)
		{
			if (event.getAction() == MotionEvent.ACTION_DOWN)
			{
				mPosition.x = (int)event.getRawX();
				mPosition.y = (int)event.getRawY();
			}
			if (event.getAction() == MotionEvent.ACTION_UP
					|| event.getAction() == MotionEvent.ACTION_CANCEL)
			{
				Point p = new Point((int)event.getRawX(), (int)event.getRawY());
				final int THRESHOLD = 10;
				if (Math.abs(mPosition.x - p.x) < THRESHOLD && Math.abs(mPosition.y - p.y) < THRESHOLD)
				{
					mActivity.emulateNavClick(Const.CONTENT_LIST.getGameTimeIndex());
				}
			}
			
			return true;
		}
	}
	
	public static class HomeViewHolder
	{
		public ProgressWebView mPhoto;
		public TextView mTitle;
	}
	
	/**
	 * getItem and getItemId return fixed placeholders; row count and views come from the
	 * fragment's adjusted mapping.
	 */
	protected class LauncherListAdapter extends BaseAdapter
	{
		public int getCount()
		{
			return getAdjustedItemCount();
		}

		public Object getItem(int position)
		{
			return null;
		}

		public long getItemId(int position)
		{
			return 0;
		}

		@SuppressLint("SetJavaScriptEnabled")
		public View getView(int position, View convertView, ViewGroup parent)
		{
			return buildView(position, convertView, parent);
		}
	}
	
	/**
	 * Takes the feed data as it is, without the image URL pruning that conditionData does.
	 */
	public void notifyDataSetChanged()
	{
		mDataCache = MainFragmentActivity.mFeed.getData();
		mAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Hides the nav list first if visible. On large screens the orientation is freed to the
	 * sensor, the entry's content is loaded, and a BasicContentFragment tagged content is moved to
	 * the same page. On small screens the activity's OnHomeItemSelected handles it; for any other
	 * activity only the nav list is hidden.
	 */
	public static void homeItemOnClick(Activity activity, FragmentManager fm, int position)
	{
		// Get the nav list fragment.
		Fragment navFragment = fm.findFragmentById(R.id.nav_list_fragment);
		if (navFragment.getView().getVisibility() == View.VISIBLE)
		{
			navFragment.getView().setVisibility(View.GONE);
		}

		if (activity instanceof MainFragmentActivity && Const.IS_LARGE_SCREEN)
		{
			MainFragmentActivity mfa = (MainFragmentActivity) activity;
			mfa.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
			mfa.loadFeedContent(position);
			mfa.handleQuickLaunchBar();

			Fragment f = fm.findFragmentByTag("content");
			if (null != f && f instanceof BasicContentFragment)
			{
				BasicContentFragment c = (BasicContentFragment) f;
				c.setCurrentPage(position);
			}
		}
		else if (activity instanceof MainFragmentActivity && !Const.IS_LARGE_SCREEN)
		{
			((MainFragmentActivity) activity).OnHomeItemSelected(position, false);
		}
	}
}
