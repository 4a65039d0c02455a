/*
 * Pages through the items of the activity's current feed, or the photos of one gallery, with a
 * ViewPager whose pages are built on demand by buildView through ViewBuilder. onCreate reads the
 * fragment arguments and takes its item list from MainFragmentActivity, and onCreateView wires the
 * pager, its adapter and its page-change listener. A static handler receives messages from
 * TwitterMgr, FeedManager's parser, the media scanner client and page views, and turns them into
 * toasts, page refreshes, caption toggles and page steps. The static mSelectedItem is shared by
 * every instance and decides whether a newly created fragment must reload. notifyDataSetChanged
 * re-reads the item list and makes the adapter rebuild every page.
 */
package com.pelvedor.prosportsframework.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvedor.prosportsframework.R;
import com.pelvedor.prosportsframework.activity.MainFragmentActivity;
import com.pelvedor.prosportsframework.utils.BookMark;
import com.pelvedor.prosportsframework.utils.Const;
import com.pelvedor.prosportsframework.utils.DataCache;
import com.pelvedor.prosportsframework.utils.FeedManager;
import com.pelvedor.prosportsframework.utils.StoreData;
import com.pelvedor.prosportsframework.utils.TwitterMgr;
import com.pelvedor.prosportsframework.utils.Utils;
import com.pelvedor.prosportsframework.view.ProgressWebView;
import com.pelvedor.prosportsframework.view.ViewBuilder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class BasicContentFragment extends Fragment {

	public static String pubKey1 = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAhJOZ1Sc";
	/**
	 * Static, so it outlives each instance; -1 means nothing selected, so the next onCreate sees a
	 * change whatever index it is given.
	 */
	static int mSelectedItem = -1;
	/**
	 * Index of the page on screen: updated by the page-change listener, reapplied in onResume and
	 * read back from the saved-state key "currentPage".
	 */
	int mCurrentPage;
	/**
	 * Backs the adapter's page count; a null list counts as zero pages, and notifyDataSetChanged
	 * swaps in a fresh list.
	 */
	ArrayList<DataCache> mDataCache;
	ViewPager mViewPager;
	LayoutInflater mInflater;
	/**
	 * When set in onCreate on a gallery, the gallery feed is re-read; reset also uses it to decide
	 * whether to empty the old photo list.
	 */
	boolean mNeedRefresh;

	/**
	 * Static and replaced by each onCreate, which also hands it to TwitterMgr, so messages go to
	 * the most recently created fragment.
	 */
	static BasicContentFragmentHandler mHandler;
	/**
	 * Extra pixels added to the measured header heights when deciding whether the promo box fits.
	 */
	private final int VIEW_MARGINS = 40;
	public static StoreData data;
	MediaScannerConnection mMediaScanner;
	static Uri twitterLoginUri;
    /**
     * When set, every non-gallery, non-bookmark page shows this one feed's item at index 0 instead
     * of the item at its own position.
     */
    Const.Feed passedInFeed = null;
    Boolean hideOutbrain = false;

	boolean mIsPhotoGallery;
	/**
	 * Set by MESSAGE_FONT_SIZE_CHANGED and consumed on the next page change, which rebuilds all
	 * pages.
	 */
	boolean mFontSizeChanged;

	/**
	 * Holds the fragment weakly so queued messages do not keep it alive; once it has been
	 * collected, messages are dropped unhandled.
	 */
	static class BasicContentFragmentHandler extends Handler
	{
		 WeakReference<BasicContentFragment> mFragment;

		 public BasicContentFragmentHandler(BasicContentFragment fragment) 
		 {
			 mFragment = new WeakReference<BasicContentFragment>(fragment);
		 }

		 @Override
		 public void handleMessage(Message msg) 
		 {
			 BasicContentFragment fragment = mFragment.get();
			 if (fragment != null) 
			 {
				 // msg.what carries an enum ordinal, as PhotoScannerClient sends it, and is mapped
				 // back to Const.Msg here.
				 Const.Msg message = Const.Msg.int2Enum(msg.what);
				 switch( message )
				 {
				 case  MESSAGE_TWITTER_POST:
				 {
					if( msg.obj instanceof String )
					{
						Toast.makeText(fragment.getActivity(), (String)msg.obj, Toast.LENGTH_LONG).show();
					}
				 }
				 break;
				 case  MESSAGE_PARSE_COMPLETE:
				 {
					 if( msg.obj != null && msg.obj instanceof Const.Feed )
					 {
						 Const.Feed feed = (Const.Feed)msg.obj;
						 Const.FeedType type = feed.getType();
						 // Only the parse of a single gallery refreshes the pages and the "n of
						 // total" header; other feed types finishing are ignored.
						 if( type == Const.FeedType.PHOTO_GALLERY )
						 {
							 fragment.notifyDataSetChanged();
							 fragment.showPageNumber(fragment.getView());
						 }
					 }
				 }
				 break;
				 case  MESSAGE_FEED_UPTODATE:
				 {
					 if( Const.IS_LARGE_SCREEN )
					 {
						 // The cast relies on the fragment living in a MainFragmentActivity.
						 MainFragmentActivity activity = (MainFragmentActivity) fragment.getActivity();
						 activity.handleQuickLaunchBar();
					 }
				 }
				 break;
				 case  MESSAGE_TOGGLE_CAPTION:
				 {
					 // Gallery pages can be looked up by the current index because buildView sets
					 // each gallery page's id to its position.
					 View view = fragment.mViewPager.findViewById(fragment.mCurrentPage);
					 if( view != null )
					 {
					 	TextView photoCaption = (TextView)view.findViewById(R.id.photo_caption);
					 	if( photoCaption != null )
					 	{
							 if( photoCaption.getVisibility() == View.VISIBLE)
							 {
								 photoCaption.setVisibility(View.INVISIBLE);
							 } else {
								 photoCaption.setVisibility(View.VISIBLE);
							 }
					 	}
					 }
				 }
				 break;
				 case MESSAGE_SCAN_PHOTO :
				 {
					 if( msg.obj instanceof String )
					 {
						 if( fragment.mMediaScanner != null && fragment.mMediaScanner.isConnected() )
						 {
							 fragment.mMediaScanner.scanFile((String) msg.obj, "image/jpeg");
						 }
					 }
				 }
				 break;
                 case MESSAGE_GOTO_NEXT_ARTICLE : {
                     int currentItem = fragment.getCurrentItem();
                     int count = fragment.numPages();
                     // Stepping is bounded: with 5 pages, being on index 4 means there is no next
                     // page and nothing changes.
                     if( currentItem < count-1)
                         fragment.setCurrentPage(currentItem+1);
                 }
                 break;

                 case MESSAGE_GOTO_PREV_ARTICLE : {
                     int currentItem = fragment.getCurrentItem();
                     int count = fragment.numPages();
                     if( currentItem > 0)
                         fragment.setCurrentPage(currentItem-1);
                 }
                 break;
				 case  MESSAGE_FONT_SIZE_CHANGED:
				 {
					 fragment.mFontSizeChanged = true;
				 }
				 break;

				 default:
					 break;
				}
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		mNeedRefresh = false;
		Bundle args = getArguments();
		// A missing "selected" argument means the first item.
		int selected = args.getInt("selected", 0);
		mIsPhotoGallery = args.getBoolean("isPhotoGallery", false);
        hideOutbrain = args.getBoolean("hideOutbrain");

		// Example: if the last fragment selected item 3 and these arguments also say 3, nothing
		// reloads unless forceRefresh is set.
		if( mSelectedItem != selected )
		{
			mSelectedItem = selected;
			mNeedRefresh = true;
		}
		
		boolean forceRefresh = args.getBoolean("forceRefresh", false);
		if( forceRefresh )
		{
			mNeedRefresh = true;
		}

		
		// A restored page wins over the selection in the arguments.
		if( savedInstanceState != null )
		{
			mCurrentPage = savedInstanceState.getInt("currentPage", 0);
		}else
		{
			mCurrentPage = mSelectedItem;
		}
		mDataCache = ((MainFragmentActivity)getActivity()).getData();
		mHandler = new BasicContentFragmentHandler(this);
		TwitterMgr.setContext(getActivity());
		TwitterMgr.setHandler(mHandler);
		
		// After the reload starts, the selection is cleared to -1 so that the next creation with
		// any index reloads again.
		if( mIsPhotoGallery && mNeedRefresh )
		{
			readGalleryFeed(mSelectedItem );
			mSelectedItem = -1;
		}
	}

    public void setPassedFeedItem(Const.Feed inFeed)
    {
        passedInFeed = inFeed;
    }
	
	public int getCurrentPage()
	{
		return mCurrentPage;
	}
	
	public void reset()
	{
		// Only a feed of type PHOTO_GALLERIES goes back to the first page; the list of photos is
		// emptied only when mNeedRefresh is set.
		if( mViewPager != null && MainFragmentActivity.mFeed.getType() == Const.FeedType.PHOTO_GALLERIES )
		{
			mViewPager.setCurrentItem(0);
		}
		if( MainFragmentActivity.mFeed.getType() == Const.FeedType.PHOTO_GALLERIES && mNeedRefresh )
		{
			if( mViewPager != null )
			{
				mViewPager.setCurrentItem(0);
			}
			ArrayList<DataCache> data = Const.CONTENT_LIST.getData(Const.FeedType.PHOTO_GALLERY);
			if( data != null && data.size() > 0 )
			{
				data.clear();
			}
		}
		notifyDataSetChanged();
	}
	
	public void readGalleryFeed(int gallery)
	{
		// The flag is raised just for reset so that it empties the previous gallery's photos
		// before the new parse fills them.
		mNeedRefresh = true;
		reset();
		mNeedRefresh = false;
		
		ArrayList<DataCache> dataCache = MainFragmentActivity.mFeed.getData();
		// An index beyond the current feed's data skips parsing but still puts the fragment into
		// gallery mode.
		if( dataCache.size() > gallery )
		{
			String feedUrl = Const.CONTENT_LIST.getData(Const.FeedType.PHOTO_GALLERIES).get(gallery).mLink;
			
			Log.d("Photos", "Url = " +feedUrl);
			Const.Feed feed = Const.CONTENT_LIST.getFeed(Const.FeedType.PHOTO_GALLERY);
			feed.setUrl(feedUrl);
			// The parser reports to mHandler, whose MESSAGE_PARSE_COMPLETE case refreshes the
			// pages once the photos are in.
			FeedManager.parseFeed(getActivity(), mHandler, feed);
		}
		mIsPhotoGallery = true;
	}
	
	public Handler getHandler()
	{
		return mHandler;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		int height = Utils.getContentHeight(getActivity());
		int width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
		
		// ViewBuilder gets the content area's size before the adapter builds any page.
		ViewBuilder.setViewDimensions(width, height);
		
		View view;
		mInflater = inflater;
		view = inflater.inflate(R.layout.content_fragment, container, false);
		mViewPager = (ViewPager) view.findViewById(R.id.view_pager);
		mViewPager.setAdapter(new ContentAdapter(getActivity()));
		mViewPager.setOnPageChangeListener(new ContentPageChangeListener());
		
		Button backButton = (Button)view.findViewById(R.id.back_button);
		if( backButton != null )
		{
			backButton.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					getActivity().finish();
				}
			});
		}

            // During onCreateView getView() still returns null, so this falls through to
            // showPromoBox with the newly inflated view.
            showHidePromoBox(view);
		if( mIsPhotoGallery )
		{
			if( mSelectedItem > 0 && mViewPager == null )
			{
				PagerAdapter adapter = mViewPager.getAdapter();
				if( adapter == null || adapter.getCount() < mSelectedItem )
				{
					try {
						Thread.sleep(1500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
			// Opens the gallery on the selected photo and writes its number into the header.
			mViewPager.setCurrentItem(mSelectedItem);
			showPageNumber(view);
		}
		
		return view;
	}
	
	public void showPromoBox()
	{
		showPromoBox(null);
	}

	/**
	 * Shows the promo web page only on extra-large screens in landscape and for HOME, ARTICLES or
	 * BLOGS feeds, clearing the cache on each load; otherwise the box is hidden.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	public void showPromoBox(View view) {
		// A null promo URL disables the box completely, so the view is left untouched.
		if( Const.URL_PROMO_BOX != null ) {
			if( view == null ) {
				view = getView();
			}
			Configuration config = getResources().getConfiguration();
			int orientation = config.orientation;
			if( view != null && orientation == Configuration.ORIENTATION_LANDSCAPE &&
					(getResources().getConfiguration().screenLayout & 
							Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE )
			{
				WebView promoWebView = (WebView)view.findViewById(R.id.promo_webview);
				Const.FeedType feedType = MainFragmentActivity.mFeed.getType();
				if( promoWebView != null && (feedType == Const.FeedType.HOME || feedType == Const.FeedType.ARTICLES || feedType == Const.FeedType.BLOGS) )
				{
					promoWebView.setVisibility(View.VISIBLE);
					WebSettings settings = promoWebView.getSettings();
					settings.setJavaScriptEnabled(true);
					promoWebView.clearCache(true);
					promoWebView.loadUrl(Const.URL_PROMO_BOX);
				} else
				{
					if( promoWebView != null )
					{
						promoWebView.setVisibility(View.GONE);
					}
				}
			}
		}
	}

	// hides the promo box when the article header doesn't leave room for it, shows it again otherwise
	private void showHidePromoBox(View v) 
	{
			if( Const.URL_PROMO_BOX != null )
			{
				Const.FeedType feedType = MainFragmentActivity.mFeed.getType();
				if( feedType == Const.FeedType.HOME || feedType == Const.FeedType.ARTICLES || feedType == Const.FeedType.BLOGS )
				{
					View view = getView();
					if( view != null )
					{
						WebView promoWebView = (WebView)view.findViewById(R.id.promo_webview);
						if( promoWebView != null )
						{
							TextView byLine = (TextView)view.findViewById(R.id.byline);
							TextView title = (TextView)view.findViewById(R.id.title);
							ProgressWebView photo = (ProgressWebView)view.findViewById(R.id.photo);
							TextView caption = (TextView)view.findViewById(R.id.photo_caption);
							if( byLine != null && title != null && photo != null && caption != null  )
							{
								// Example: byline 30 + title 60 + photo 300 + caption 40 + margins
								// 40 = 470 against a 900-high view minus a 500-high box = 400, so
								// the box is hidden; equal heights leave it as it is.
								int requiredHeight = byLine.getMeasuredHeight()+title.getMeasuredHeight()+photo.getMeasuredHeight()+caption.getMeasuredHeight()+VIEW_MARGINS;
								int availableHeight = view.getMeasuredHeight() - promoWebView.getMeasuredHeight();
								if( requiredHeight > availableHeight )
								{
									if( promoWebView.getVisibility() == View.VISIBLE )
									{
										promoWebView.setVisibility(View.GONE);
									}
								} else if( requiredHeight < availableHeight )
								{
									if( promoWebView.getVisibility() == View.GONE )
									{
										showPromoBox();
									}
								}
							}
						}
					} else
					{
						showPromoBox(v);
					}
				}
			}
	}
	
	/**
	 * Counts pages from the fragment's current mDataCache and creates each one through buildView.
	 */
	private class ContentAdapter extends PagerAdapter 
	{
		Context mContext;
		
		public ContentAdapter(Context context) 
		{
			mContext = context;
		}

		public int getCount() 
		{
			int size = 0;
			if( mDataCache != null )
			{
				size = mDataCache.size();
			}
			return size;
		}

		@Override
		public Object instantiateItem(View container, int position) 
		{
			View view = buildView(position);
			((ViewPager) container).addView(view, 0);
			return view;
		}

		@Override
		public void destroyItem(View container, int position, Object object)
		{
			// Only FrameLayout, RelativeLayout and LinearLayout pages are removed from the pager;
			// a page of any other type stays.
			if( object instanceof FrameLayout )
			{
				((ViewPager) container).removeView((FrameLayout) object);
			}else if( object instanceof RelativeLayout )
			{
				((ViewPager) container).removeView((RelativeLayout) object);
			}else if( object instanceof LinearLayout )
			{
				((ViewPager) container).removeView((LinearLayout) object);
			}
		}

		/**
		 * Compares by identity; a page whose root is not one of the three layout types never
		 * matches its key object.
		 */
		public boolean isViewFromObject(View view, Object object) 
		{
			boolean ret = false;
			if( object instanceof FrameLayout )
			{
				ret = (view == (FrameLayout) object);
			}else if( object instanceof RelativeLayout )
			{
				ret = (view == (RelativeLayout) object);
			}else if( object instanceof LinearLayout )
			{
				ret = (view == (LinearLayout) object);
			}
			return ret;
		}

		@Override
		public void finishUpdate(View container) 
		{
		}

		@Override
		public void restoreState(Parcelable bundle, ClassLoader classLoader) 
		{
		}

		@Override
		public Parcelable saveState()
		{
			// No adapter state is saved, so the current page is restored from mCurrentPage
			// instead.
			return null;
		}

		@Override
		public void startUpdate(View container) 
		{
		}
		
		/**
		 * Returning POSITION_NONE makes every notifyDataSetChanged destroy and rebuild all pages,
		 * which lets new data and font sizes show on pages already built.
		 */
		public int getItemPosition(Object object)
		{
		    return POSITION_NONE;
		}
	}

	@Override
	public void onPause() 
	{
		super.onPause();
		
		Thread clear = new Thread( new Runnable() 
		{
			public void run() 
			{
				for( int i=0; i < mDataCache.size(); i++ )
				{
					if( mDataCache.get(i).mImage != null )
					{
						mDataCache.get(i).mImage.recycle();
					}
				}
				System.gc();
			}
		});
	}
	
	@Override
	public void onResume() 
	{
		super.onResume();
		if( mViewPager != null )
		{
			// Returns to the page last recorded by the listener, or the one restored in onCreate.
			mViewPager.setCurrentItem(mCurrentPage);
		}
		MainFragmentActivity activity = ((MainFragmentActivity)getActivity());
		activity.setupMenuBar(Const.ContentType.CONTENTTYPE_FEED);
			activity.showQuickLaunchButton(true);
		
		activity.showSwipeHelp();
		activity.setupHeading(null);
		activity.showInterstitialAd();
		// Only large-screen layouts also resume the activity's content.
		if( Const.IS_LARGE_SCREEN )
		{
			activity.resumeContent();
		}
	}
	
	@Override
	public void onDestroy() 
	{
		super.onDestroy();
		
		System.gc();
	}

	/**
	 * Steps one page forward or back and does nothing at either end.
	 */
	class NextPrevOnClickListener implements View.OnClickListener 
	{
		boolean mForward;
		
		public NextPrevOnClickListener(boolean forward )
		{
			mForward = forward;
		}
		
		public void onClick(View v) 
		{
			int currentItem = mViewPager.getCurrentItem();
			int size = mViewPager.getAdapter().getCount();
			if( mForward && currentItem < size-1 )
			{
				mViewPager.setCurrentItem(mViewPager.getCurrentItem()+1);
			}else if( !mForward && currentItem > 0 )
			{
				mViewPager.setCurrentItem(mViewPager.getCurrentItem()-1);
			}
		}
	}
	
	/**
	 * Chooses the page builder: gallery items, bookmarks read from StoreData, the single passed-in
	 * feed, or the activity's feed item at this position.
	 */
	View buildView( int position )
	{
		FragmentActivity activity = getActivity();
		if( mInflater == null )
		{
			mInflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		View view = null;
		final Const.FeedType feedType = MainFragmentActivity.mFeed.getType();
		Const.ViewType viewType = MainFragmentActivity.mFeed.getViewType();
		if( feedType == Const.FeedType.PHOTO_GALLERIES )
		{
			// Gallery pages post their messages to the handler of the fragment tagged "content",
			// falling back to "list", or to none.
			Fragment fragment = getFragmentManager().findFragmentByTag("content");
			if( fragment == null )
			{
				fragment = getFragmentManager().findFragmentByTag("list");
			}
			Handler handler = null;
			if( fragment != null && fragment instanceof BasicContentFragment )
			{
				handler = ((BasicContentFragment)fragment).getHandler();
			}
			view = ViewBuilder.build(activity, handler, mInflater, MainFragmentActivity.mFeed, position );
			ViewBuilder.finishGalleryItemView(view, mViewPager);
			// The position becomes the view id so the caption toggle can find the current page.
			view.setId(position);
		}else 
		{
			if( viewType == Const.ViewType.BOOKMARK )
			{
				// Bookmarks are re-read from StoreData each time a bookmark page is built.
				StoreData bkMarkData = new StoreData(getActivity());
				ArrayList<BookMark> bkList = bkMarkData.getData();
				view = ViewBuilder.build(activity, mHandler, mInflater, bkList, position );
			}else if( passedInFeed != null ) {
                view = ViewBuilder.buildArticleView(activity, mHandler, mInflater, passedInFeed, 0, !hideOutbrain);
            } else 
			{
				view = ViewBuilder.build(activity, mHandler, mInflater, MainFragmentActivity.mFeed, position );
			}
		}
		return view;
	}
	
	class ContentPageChangeListener extends ViewPager.SimpleOnPageChangeListener 
	{
		
		/**
		 * Records the page, updates the "n of total" header, refreshes while the feed is still
		 * parsing, logs a page view, rechecks the promo box, rebuilds pages after a font change
		 * and counts the use.
		 */
		public void onPageSelected(int currentPage) 
		{
	    	mCurrentPage = currentPage;
			View view = getView();
			if( view != null )
			{
				TextView headerText = (TextView)view.findViewById(R.id.header_bar_text);
				if( headerText != null )
				{
					headerText.setText((mCurrentPage+1)+" of "+mDataCache.size());
				}
			}
			Const.Feed feed = MainFragmentActivity.mFeed;
			FeedManager.FeedStatus status = feed.getFeedStatus();
			// Items added by a parse still in progress only reach the pager through this refresh.
			if( status == FeedManager.FeedStatus.FEED_STATUS_PARSING )
			{
				notifyDataSetChanged();
			}
			
			String contentType = feed.getTag();
            ArrayList<DataCache> data = feed.getData();
            // Example: a link ending in /news/story123 is tracked as "pageload:story123" under the
            // feed's tag; a page beyond the feed's data is not tracked.
            if( data.size() > mCurrentPage )
            {
			    Uri uri = Uri.parse(data.get(mCurrentPage).mLink);
			    String path = uri.getLastPathSegment();
			    String tag = "pageload:" + path;
			    Const.track(getActivity().getApplication(), tag, contentType);
			    Log.d("Tracking", "tag = "+tag);
            }
	 		showHidePromoBox(null);
	 		
	 		if( mFontSizeChanged )
	 		{
	 			mViewPager.getAdapter().notifyDataSetChanged();
	 			mFontSizeChanged = false;
	 		}
	 		MainFragmentActivity.mUseCount++;
    		// show the interstitial ad
	 		MainFragmentActivity activity = (MainFragmentActivity) getActivity();
    		activity.showInterstitialAd();
		}
	}
	
	public void notifyDataSetChanged()
	{
		if( mIsPhotoGallery )
		{
			// In gallery mode the photo list comes from the shared content list, otherwise from
			// the activity, which is skipped once the fragment is detached.
			mDataCache = Const.CONTENT_LIST.getData(Const.FeedType.PHOTO_GALLERY);
		}else
		{
			MainFragmentActivity activity = ((MainFragmentActivity)getActivity());
			if( activity != null )
			{
				mDataCache =activity.getData();
			}
		}
		if( mViewPager != null )
		{
			// With getItemPosition returning POSITION_NONE this rebuilds every live page.
			mViewPager.getAdapter().notifyDataSetChanged();
		}
	}
	
	/**
	 * The gallery header: the page shown, of how many, one-based, e.g. page 2 of 10 items reads
	 * "3 of 10".
	 */
	void showPageNumber(View view)
	{
		TextView headerText = view == null ? null : (TextView)view.findViewById(R.id.header_bar_text);
		if( headerText != null )
		{
			headerText.setText((mViewPager.getCurrentItem()+1)+" of "+mDataCache.size());
		}
	}

	public int getCurrentItem()
	{
		// Needs the pager from onCreateView; called before then it has no pager to ask.
		return mViewPager.getCurrentItem();
	}
	
	public int numPages()
	{
		int pages = 0;
		if( mDataCache != null )
		{
			pages = mDataCache.size();
		}
		return pages;
	}
	
	public void setCurrentPage( int page )
	{
		// Also updates the static selection, so a later onCreate with the same index does not
		// reload.
		mSelectedItem = page;
		if( mViewPager != null )
		{
			mViewPager.setCurrentItem(page);
			Log.d("themes", "enter setCurrentPage, page= "+page);
		}
	}

	public void setCurrentPage( int page, boolean smoothScroll )
	{
		mSelectedItem = page;
		if( mViewPager != null )
		{
			mViewPager.setCurrentItem(page, smoothScroll);
		}
	}

	
	/**
	 * Once the media scanner connects, posts MESSAGE_SCAN_PHOTO with the file path; the handler
	 * then scans it as a JPEG if the fragment's scanner is connected.
	 */
	class PhotoScannerClient implements MediaScannerConnection.MediaScannerConnectionClient
	{
		String mFileToScan;
		Handler mHandler;
		
		public PhotoScannerClient( String fileToScan, Handler handler )
		{
			mFileToScan = fileToScan;
			mHandler = handler;
		}
		@Override
		public void onMediaScannerConnected() 
		{
			Message msg = Message.obtain(mHandler, Const.Msg.MESSAGE_SCAN_PHOTO.ordinal(), 0, 0, mFileToScan);
        	mHandler.sendMessage(msg);
		}

		@Override
		public void onScanCompleted(String path, Uri uri)
		{
		}
		
	}
}
