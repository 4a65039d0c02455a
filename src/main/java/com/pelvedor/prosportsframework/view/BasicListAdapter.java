/*
 * Supplies list rows for a list of DataCache items. Each row shows a title, a date, an optional
 * description and source, and a thumbnail drawn as HTML in a ProgressWebView. On small screens the
 * count gains one extra row: getView puts an ad view at the middle position and reads later items
 * one index back. On large screens rows map directly to items. updateListType chooses between the
 * photo and article row styles from a feed type, and it runs again whenever the data is replaced.
 * Touches on each thumbnail go through ListWebviewOnTouchListener, so a tap still clicks the row.
 */
package com.pelvedor.prosportsframework.view;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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

import java.util.ArrayList;

public class BasicListAdapter extends BaseAdapter {

	//=========================================================================
	// Protected members.
	//=========================================================================
	
	protected MainFragmentActivity mActivity;

	//=========================================================================
	// Private members.
	//=========================================================================
	
	ArrayList<DataCache> mDisplayDataCache;
	/**
	 * True when the feed type is photo galleries or videos. This selects photo_list_row on small
	 * screens and the alternating dark row colors instead of the article styling.
	 */
	boolean mIsMediaList;

	/**
	 * Caches a row's child views so a reused row skips the findViewById lookups. A field is null
	 * when the inflated layout has no view with that id.
	 */
	public class SelectorViewHolder {
		public TextView	mTitle;
		public TextView mDate;
		public TextView mDescription;
		public TextView mSource;
		private ProgressWebView mThumbnail;
	}

	/**
	 * Tag object for the middle ad row.
	 */
	public class YieldMoHolder {
		public YieldMoAdView yieldMoView;
	}

	/**
	 * Lets a tap on the thumbnail web view act as a click on its row. It records where the press
	 * went down. If the release is within 10 pixels on both axes, it calls performItemClick on the
	 * grandparent AdapterView with the row as the clicked view. Anything else is passed to the
	 * row's own onTouchEvent, so pressing and scrolling behave as on the rest of the row.
	 */
	static class ListWebviewOnTouchListener implements View.OnTouchListener {
		/**
		 * Raw screen coordinates of the last ACTION_DOWN. getView installs a new listener on each
		 * bind, so this state belongs to one thumbnail.
		 */
		Point mPosition = new Point();
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			boolean handled = true;

			View layout = (View)v.getParent();
			View gallery = (View)layout.getParent();
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				mPosition.x = (int)event.getRawX();
				mPosition.y = (int)event.getRawY();
			}
			if (event.getAction() == MotionEvent.ACTION_UP) {
				Point position = new Point((int)event.getRawX(), (int)event.getRawY());
				// Example: down at (100, 200) and up at (105, 209) differ by 5 and 9, both under
				// 10, so this counts as a tap. Up at (100, 210) differs by 10 and falls through to
				// the row.
				if ((Math.abs(mPosition.x - position.x) < 10) && 
					(Math.abs(mPosition.y - position.y) < 10) &&
					(gallery != null) &&
					(gallery instanceof AdapterView<?>)) {
					if (layout != null) {
						layout.setPressed(true);
						((AdapterView<?>)gallery).performItemClick(layout, layout.getId(), 0);
					}
					// A tap consumes the event even when there is no row to click, so the row
					// never sees this ACTION_UP.
					return handled;
				}
			}

			if (layout != null) {
				// Non-tap events take the row's result. When there is no row, the default of true
				// still consumes the event.
				handled = layout.onTouchEvent(event);
			}
			return handled;
		}
		
	}

	//=========================================================================
	// Public methods.
	//=========================================================================
	
	public BasicListAdapter(MainFragmentActivity activity, ArrayList<DataCache> dataCache) {
		mActivity = activity;
		// The list is kept as passed, so later changes by the caller show up here. The update
		// methods instead keep a shallow clone that shares the DataCache objects.
		mDisplayDataCache = dataCache;
		updateListType();
	}

	public void updateDataCache(ArrayList<DataCache> dataCache) {
		// No notifyDataSetChanged is sent here, so the list redraws only when the caller asks for
		// it.
		mDisplayDataCache = (ArrayList<DataCache>) dataCache.clone();
		updateListType();
	}
	
	public void updateDataCache() {
		mDisplayDataCache = (ArrayList<DataCache>) mActivity.getData().clone();
		updateListType();
	}
	
	@Override
	public int getCount() {
		int count = 0;
		if (mDisplayDataCache != null) {
			count = mDisplayDataCache.size();
		}
		// The extra row holds the middle ad. For example, 6 items on a small screen give 7 rows.
		if (!Const.IS_LARGE_SCREEN)
			count++;
		return count;
	}

	@Override
	public Object getItem(int position) {
		// No item objects are exposed. Rows are identified by the view id that getView sets to the
		// position, and the touch listener passes that id on.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Returns either the ad row or a data row. For a data row it picks the DataCache for the
	 * position, reuses or inflates a row view, loads the thumbnail HTML, and styles the row by
	 * screen size and list type. Positions past the data get an empty DataCache, so the row still
	 * renders.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recomputed on every call and stored in a shared static, so it follows this adapter's
		// current size. It is at least 1, so a one-item list shows its item, then the ad row.
		Const.LIST_HALF_SIZE = Math.max(1, mDisplayDataCache.size() / 2);
		// On small screens an ad row sits in the middle of the list.
		if ((position > 0) && 
			(position == Const.LIST_HALF_SIZE) && 
			(!Const.IS_LARGE_SCREEN)) {
			// The ad row is inflated fresh on each call rather than taken from convertView. If the
			// layout has no view tagged webview_list_center, the method falls through and draws
			// this position as a data row.
			View view = LayoutInflater.from(mActivity).
									   inflate(R.layout.list_yieldmo_center , null);
			
			YieldMoHolder holder = new YieldMoHolder ();
			holder.yieldMoView = (YieldMoAdView)view.findViewWithTag("webview_list_center");
			if (holder.yieldMoView != null) {
				holder.yieldMoView.setVisibility(View.VISIBLE);

				view.setTag(holder);
				view.setId(position);
				return view;
			}
		}
		
		DataCache dataCache = null;
		if (!Const.IS_LARGE_SCREEN) {
			// Example: with 4 items, LIST_HALF_SIZE is 2 and the count is 5. Positions 0 and 1
			// read items 0 and 1, position 2 is the ad, and positions 3 and 4 read items 2 and 3.
			// An empty list gives a count of 1, and that row gets an empty DataCache through the
			// size-zero check.
			int dataSize = mDisplayDataCache.size() + 1; 
			if ((dataSize <= position) || (dataSize - 1 == 0))
				dataCache = new DataCache();
			else {
				// Items after the ad row are shifted by one.
				if ((position >= Const.LIST_HALF_SIZE) && (!Const.IS_LARGE_SCREEN))
					dataCache = mDisplayDataCache.get(position - 1);
				else
					dataCache = mDisplayDataCache.get(position);
			}
		}
		else {
			int dataSize = mDisplayDataCache.size(); 
			if (dataSize <= position)
				dataCache = new DataCache();
			else {
				dataCache = mDisplayDataCache.get(position);
			}
		}
		SelectorViewHolder viewHolder;
		// A reused view is kept only when its id equals the root id of the row layout for the
		// current list type. Any other view, including the ad row, is replaced by a fresh
		// inflation.
		if (convertView == null || 
			(mIsMediaList && convertView.getId() != R.id.photo_list_row_layout) || 
			(!mIsMediaList && convertView.getId() != R.id.article_List_row_layout)) {
			if (mIsMediaList && !Const.IS_LARGE_SCREEN) 
				convertView = LayoutInflater.from(mActivity).
										     inflate(R.layout.photo_list_row , null);
			else
				convertView = LayoutInflater.from(mActivity).
										     inflate(R.layout.article_list_row, null);
			  viewHolder = new SelectorViewHolder();
			  viewHolder.mTitle = (TextView) convertView.findViewById(R.id.title);
			  viewHolder.mDate = (TextView) convertView.findViewById(R.id.date);
			  viewHolder.mDescription = (TextView) convertView.findViewById(R.id.description);
			  viewHolder.mSource = (TextView) convertView.findViewById(R.id.source);
			  viewHolder.mThumbnail = (ProgressWebView) convertView.findViewById(R.id.photo);
			  convertView.setTag(viewHolder);
		} 
		else {
			viewHolder = (SelectorViewHolder) convertView.getTag();
		}
		
		if (viewHolder.mTitle != null)
			viewHolder.mTitle.setText(Html.fromHtml(dataCache.mTitle));
		if (viewHolder.mDate != null)
			viewHolder.mDate.setText(dataCache.mDate);
		viewHolder.mThumbnail.setBackgroundResource(Const.RESOURCE_ID_THUMB);
		viewHolder.mThumbnail.setFadeIn(Const.IS_LARGE_SCREEN);
		viewHolder.mThumbnail.getSettings().setAllowFileAccess(true);
		viewHolder.mThumbnail.getSettings().setJavaScriptEnabled(true);
		viewHolder.mThumbnail.setScrollContainer(false);

		// The web view is made non-clickable and non-focusable so it does not take clicks or focus
		// from the row. Taps reach the row through the touch listener set below.
		viewHolder.mThumbnail.setClickable(false);
		viewHolder.mThumbnail.setFocusable(false);
		viewHolder.mThumbnail.setFocusableInTouchMode(false);
		viewHolder.mThumbnail.setBackgroundColor(Color.TRANSPARENT);
		viewHolder.mThumbnail.setOnTouchListener(new ListWebviewOnTouchListener());

		String html = null;
		// A thumbnail URL takes precedence over the image URL, and html stays null when both are
		// empty. URLs containing sportsnews.example are resized through Utils.getAdjustedImageUrl
		// and placed in a page with a #COLOR# placeholder. Other thumbnail URLs use
		// Const.IMAGE_HTML. Every URL is HTML-escaped before it is inserted.
		if (dataCache.mThumbnailUrl.length() > 0) {
			if (dataCache.mThumbnailUrl.contains("sportsnews.example")) {
				String url = Utils.getAdjustedImageUrl(dataCache.mThumbnailUrl,
													   Const.VERTICAL_LIST_IMAGE_WIDTH, 
													   Const.VERTICAL_LIST_IMAGE_HEIGHT);
				html = "<html><body style=\"text-align:center;margin:0;padding:0;background-color:#COLOR#;\"><img style=\"background-color:#COLOR#;\" src=\"#URL#\" /></body></html>".replace("#URL#", TextUtils.htmlEncode(url));
			}
			else {
				String url = dataCache.mThumbnailUrl;
				html = Const.IMAGE_HTML.replace("#URL#", TextUtils.htmlEncode(url));
				ViewGroup.LayoutParams params;
				params = viewHolder.mThumbnail.getLayoutParams();
				// These are the web view's layout-param sizes. If the layout uses match_parent or
				// wrap_content, they are the library's negative constants, not pixel sizes.
				html = html.replace("#WIDTH#", Integer.toString(params.width));
				html = html.replace("#HEIGHT#", Integer.toString(params.height));
			}
		}
		else {
			if (dataCache.mImageUrl.length() > 0) {
				String url;
				if (dataCache.mImageUrl.contains("sportsnews.example")) {
					url = Utils.getAdjustedImageUrl(dataCache.mImageUrl,
							Const.VERTICAL_LIST_IMAGE_WIDTH, 
							Const.VERTICAL_LIST_IMAGE_HEIGHT);
				}
				else {
					url = dataCache.mImageUrl;
				}
				html = "<html><body style=\"text-align:center;margin:0;padding:0;background-color:#COLOR#;\"><img style=\"background-color:#COLOR#;\" src=\"#URL#\" /></body></html>".replace("#URL#", TextUtils.htmlEncode(url));
			}
		}
		// With an image page the background becomes transparent. Without one it shows the
		// placeholder thumbnail resource.
		if (html != null) {
			Log.d("html", html);
			viewHolder.mThumbnail.setBackgroundResource(R.color.transparent);
		} else {
			viewHolder.mThumbnail.setBackgroundResource(Const.RESOURCE_ID_THUMB);
		}
		
		String currUrl = viewHolder.mThumbnail.getUrl();
		// The page is loaded unless the web view already reports the item's thumbnail URL as its
		// current URL.
		if ( (currUrl == null) || (!currUrl.equals(dataCache.mThumbnailUrl))) {
			viewHolder.mThumbnail.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
		}

		if (Const.IS_LARGE_SCREEN)
		{
			if (viewHolder.mDescription != null)
				viewHolder.mDescription.setText(Html.fromHtml(mDisplayDataCache.get(position).mDescription));
		}
		else{
			if (mIsMediaList) {
				// Media rows alternate black on even positions and dark grey on odd ones, for both
				// the row and the thumbnail background.
				if (position % 2 == 0)
				{
				    convertView.setBackgroundColor(Color.BLACK);
					viewHolder.mThumbnail.setBackgroundColor(Color.parseColor("#000000"));
					if (html != null)
						html = html.replace("#COLOR#", "#000000");
				}
			    else
			    {
			    	convertView.setBackgroundColor(Color.DKGRAY);
					viewHolder.mThumbnail.setBackgroundColor(Color.parseColor("#444444"));
					if (html != null)
						html = html.replace("#COLOR#", "#444444");
					
			    }
			} else { // Articles list.
				if (viewHolder.mDescription != null) {
					viewHolder.mDescription.setText(Html.fromHtml(dataCache.mDescription));
					// The description text is filled in but kept hidden in the small-screen
					// article list.
					viewHolder.mDescription.setVisibility(View.GONE);
				}
				if (viewHolder.mSource != null) {
					// The source is shown only when the setting is on and the position is below
					// the list size. When the setting is off, the view is made invisible but still
					// takes its layout space.
					if (Const.SETTINGS_SHOW_ARTICLE_SOURCE) {
						if (mDisplayDataCache.size() > position) {
							viewHolder.mSource.setVisibility(View.VISIBLE);
							viewHolder.mSource.setText(dataCache.mSource);
						}
					} else {
						viewHolder.mSource.setVisibility(View.INVISIBLE);
					}
				}

				// This is the row's current parent. A freshly inflated view has none, so the
				// layout changes below apply only to views already attached to a ListView.
				View parentView = (View) convertView.getParent();
				// The first article row is styled as a featured item, with its own background and
				// text color. When the row is attached to a ListView, its description loses the
				// bottom alignment and the row gets a fixed height of 225.
				if (position == 0)
				{
					convertView.setBackgroundResource(Const.RESOURCE_ID_FIRST_ARTICLE_ITEM_BG);
					Resources resources = convertView.getContext().getResources();
					viewHolder.mTitle.setTextColor(resources.getColor(Const.RESOURCE_ID_FIRST_ARTICLE_ITEM_TEXT));
					viewHolder.mDescription.setTextColor(resources.getColor(Const.RESOURCE_ID_FIRST_ARTICLE_ITEM_TEXT));
					viewHolder.mSource.setTextColor(resources.getColor(Const.RESOURCE_ID_FIRST_ARTICLE_ITEM_TEXT));
					viewHolder.mDate.setTextColor(resources.getColor(Const.RESOURCE_ID_FIRST_ARTICLE_ITEM_TEXT));

					if (parentView instanceof ListView) {
						RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams)viewHolder.mDescription.getLayoutParams();
						relativeParams.addRule(RelativeLayout.ALIGN_BOTTOM, 0);
						convertView.setLayoutParams(new ListView.LayoutParams(ListView.LayoutParams.FILL_PARENT, 225));
					}
				}
				else
				{
					// Other rows go back to the selector background, align the description bottom
					// with the photo, and wrap their content. This undoes the first-row layout on
					// a reused view.
					convertView.setBackgroundResource(0);
					convertView.setBackgroundResource(R.drawable.selector_item_bg);
					if (parentView instanceof ListView) {
						RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams)viewHolder.mDescription.getLayoutParams();
						relativeParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.photo);
						convertView.setLayoutParams(new ListView.LayoutParams(ListView.LayoutParams.FILL_PARENT, ListView.LayoutParams.WRAP_CONTENT));
					}
				}
			}
		}
		// The view id is set to the position so performItemClick receives it as the row id. The
		// reuse check above compares this same id against the layout ids.
		convertView.setId(position);
		return convertView;
	}

	//=========================================================================
	// Private methods.
	//=========================================================================
	
	void updateListType() {
		// When there is no feed, the previous value is kept, which is false on a new adapter.
		if (MainFragmentActivity.mFeed != null)
			mIsMediaList = (MainFragmentActivity.mFeed.getType() == Const.FeedType.PHOTO_GALLERIES || 
						    MainFragmentActivity.mFeed.getType() == Const.FeedType.VIDEOS);
	}

	/**
	 * Sets the list type directly from the given feed type, without consulting the activity.
	 */
	public void updateListType(Const.FeedType aFeedType) {
		mIsMediaList = (aFeedType == Const.FeedType.PHOTO_GALLERIES || 
				    	aFeedType == Const.FeedType.VIDEOS);
	}

}
