/*
 * Shows photos full screen in a paged dialog, either from a photo gallery feed fetched and parsed
 * for the gallery id in the arguments (when the "Value" argument is "Gallery") or from the
 * "keyword" and "caption" string lists passed in the arguments (any other value). onCreate builds
 * the feed and starts parsing, onCreateView attaches a pager whose adapter builds each page
 * through buildView, and the static handler rebuilds the pages and the header count when parsing
 * completes. mSelectedItem, mHandler and mFeed are static, so they are shared by every instance
 * and the most recently created fragment replaces them. A page requested through setCurrentPage
 * before the fragment exists is parked in mSelectedItem and consumed by onCreate.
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
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvedor.prosportsframework.R;
import com.pelvedor.prosportsframework.activity.MainFragmentActivity;
import com.pelvedor.prosportsframework.utils.Const;
import com.pelvedor.prosportsframework.utils.DataCache;
import com.pelvedor.prosportsframework.utils.FeedManager;
import com.pelvedor.prosportsframework.utils.TwitterMgr;
import com.pelvedor.prosportsframework.utils.Utils;
import com.pelvedor.prosportsframework.view.ProgressWebView;
import com.pelvedor.prosportsframework.view.ViewBuilder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class GalleryDialogFragment extends DialogFragment {

    /**
     * Pending page index, -1 meaning none; static so it can be set before any instance exists, and
     * shared by all instances.
     */
    static int mSelectedItem = -1;

    // Views
    ViewPager mViewPager;

    // Other globals
    int mCurrentPage;
    /**
     * Kept from onCreateView so buildView can reuse it; buildView fetches one from the activity if
     * it is still null.
     */
    LayoutInflater mInflater;
    MediaScannerConnection mMediaScanner;
    boolean mNeedRefresh;
    
    /**
     * Slack in pixels added to the measured heights of byline, title, photo and caption before
     * they are compared with the room left beside the promo box.
     */
    private final int VIEW_MARGINS = 40;

    // Handlers
    static GalleryDialogFragmentHandler mHandler;

    // Other
    static Const.Feed mFeed;
    static Uri twitterLoginUri;


    // ***************************************
    // Fragment Lifecycle methods
    // ***************************************
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mNeedRefresh = true;

        // A saved page wins over a pending mSelectedItem, so a recreated fragment returns to the
        // page last shown.
        if (savedInstanceState != null) {
            // Falls back to page 0 if the bundle has no "currentPage" entry.
            mCurrentPage = savedInstanceState.getInt("currentPage", 0);
        } else if (mSelectedItem >= 0) {
            // A page set through setCurrentPage before the fragment existed.
            mCurrentPage = mSelectedItem;
        }

        // A new handler per instance overwrites the static one; it holds the fragment only weakly,
        // so a collected fragment's pending messages are dropped.
        mHandler = new GalleryDialogFragmentHandler(this);

        // TwitterMgr receives the activity and this handler; the handler shows a String payload of
        // MESSAGE_TWITTER_POST as a toast.
        TwitterMgr.setContext(getActivity());
        TwitterMgr.setHandler(mHandler);
        
        // Arguments must exist and carry "Value", or this throws; the match ignores case, and any
        // other value means slideshow mode, which needs no feed.
        if(getArguments().getString("Value").equalsIgnoreCase("Gallery")){
            readGalleryFeed(mSelectedItem);
        }
        // Cleared after use so a later instance does not reuse a stale page.
        mSelectedItem = -1;
        
        // Set in onCreate, before the dialog is created: no frame and a translucent full-screen
        // theme.
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
               
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Read back in onCreate when the fragment is recreated.
        savedInstanceState.putInt("currentPage", mCurrentPage);
    }

    /** Returns the current (displayed) page of this content. */
    public int getCurrentPage() {
        return mCurrentPage;
    }

    /** Sets up the photo gallery feed for the gallery id in the arguments and starts parsing it. */
    public void readGalleryFeed(int galleryIndex) {
        Bundle args = getArguments();
        // The gallery id from the arguments becomes the last query parameter of the feed URL.
        String galleryId = args.getString("id");
      
                String feedUrl = "http://www.newsgallery.example/code/gallery-xml/?imageRes=high&galleryid=" + galleryId; 
               
                        //setup feed
                        Const.FeedXMLTagMap photoGalleryFeedTagMap = new Const.FeedXMLTagMap("photo", null, null,
                                null, null,
                                null, null, "photo", null, null,
                                null, null, null, "caption", null);

                // Replaces the static feed, so the adapter and buildView of every instance read
                // this newest gallery.
                mFeed = new Const.Feed(Const.FeedType.PHOTO_GALLERY, photoGalleryFeedTagMap);
                mFeed.setFeedStatus(FeedManager.FeedStatus.FEED_STATUS_NODATA);
                mFeed.setUrl(feedUrl);
                mFeed.initData();
        
        // Parse results are reported to mHandler; its MESSAGE_PARSE_COMPLETE case rebuilds the
        // pager and updates the page header.
        FeedManager.parseFeed(getActivity(), mHandler, mFeed);
    }

    /**
     * Returns the static handler, which belongs to the most recently created instance.
     */
    public Handler getHandler() {
        return mHandler;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        
     // set view dimensions (in pixels)        
        int height = Utils.getContentHeight(getActivity());
        int width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        // Stored before the adapter is attached, so it is in place before any page is built.
        ViewBuilder.setViewDimensions(width, height);
        
        mInflater = inflater;
        View view = inflater.inflate(R.layout.content_fragment, container, false);
        mViewPager = (ViewPager)view.findViewById(R.id.view_pager);
        // The adapter's count comes from mFeed in gallery mode, which onCreate has already set up.
        mViewPager.setAdapter(new ContentAdapter(getActivity()));
        // The listener keeps mCurrentPage in step with swipes and updates the header.
        mViewPager.setOnPageChangeListener(new ContentPageChangeListener());
     // back button
        
        Button backButton = (Button) view.findViewById(R.id.back_button);
        if (backButton != null) {
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Finishes the whole host activity, not just this dialog.
                    getActivity().finish();
                }
            });
        }
        
                // getView() is still null inside onCreateView, so showHidePromoBox falls through
                // to showPromoBox with this freshly inflated view.
                showHidePromoBox(view);        

        // When a later page should be shown and the adapter doesn't have that many items yet,
        // wait briefly for the content to load.
        if (mCurrentPage > 0) {
            PagerAdapter adapter = mViewPager.getAdapter();
            // Example: a requested page 5 with only 3 items loaded triggers the wait; the adapter
            // was set above, so only the count test matters here.
            if (adapter == null || adapter.getCount() < mCurrentPage) {
            try {
                Thread.sleep(1500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        }

        // ViewPager clamps an index past its item count to the last page it has.
        mViewPager.setCurrentItem(mCurrentPage);

        showPageNumber(view);

        return view;
    }

    /**
     * The header gives the page shown and the count of what is shown (the gallery's photos or
     * the slideshow's images). Pages are zero-based, so page 0 of 12 photos reads "1 of 12".
     */
    void showPageNumber(View view) {
        // A null view, such as getView() before creation, simply skips the update.
        TextView headerText = view == null ? null : (TextView)view.findViewById(R.id.header_bar_text);
        if (headerText != null) {
            // The count is the adapter's getCount, so it grows as parsing adds photos.
            headerText.setText((mCurrentPage + 1) + " of " + mViewPager.getAdapter().getCount());
        }
    }
    
    /** Displays the promo box in the current view. */
    public void showPromoBox() {
        // Passing null makes showPromoBox fall back to getView().
        showPromoBox(null);
    }  
    
    @SuppressLint("SetJavaScriptEnabled") 
    public void showPromoBox(View view) {
        // With no promo URL configured the method does nothing.
        if (Const.URL_PROMO_BOX != null) {
            if (view == null) {
                view = getView();
            }
            // check to see if we're on an extra large screen device in landscape
            Configuration config = getResources().getConfiguration();
            int orientation = config.orientation;

            // Only extra-large screens in landscape are touched; elsewhere the promo view's
            // visibility is left as it is.
            if (view != null && orientation == Configuration.ORIENTATION_LANDSCAPE &&
                (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                 == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
                // landscape tablet, show the promo box
                WebView promoWebView = (WebView)view.findViewById(R.id.promo_webview);
                
                // Decided by the activity's feed type, not by this fragment's gallery feed.
                Const.FeedType feedType = MainFragmentActivity.mFeed.getType();
                if (promoWebView != null && (feedType == Const.FeedType.HOME
                    || feedType == Const.FeedType.ARTICLES
                    || feedType == Const.FeedType.BLOGS)) {

                    promoWebView.setVisibility(View.VISIBLE);
                    promoWebView.getSettings().setJavaScriptEnabled(true);
                    // Clearing the cache makes each call load the promo page afresh.
                    promoWebView.clearCache(true);
                    promoWebView.loadUrl(Const.URL_PROMO_BOX);
                } else if (promoWebView != null) {
                    // Other feed types hide the promo box completely, freeing its space.
                    promoWebView.setVisibility(View.GONE);
                }
            }
        }
    }  

    /**
     * This method handles the height of the promo box by comparing the combined
     * heights of the photo and caption to the view's height. If the photo/caption
     * do not fit in the allotted space, we know that the promo box is taking up too
     * much room (since it has a set height) and we hide it.
     */
    private void showHidePromoBox(View v) {
        
        if (Const.URL_PROMO_BOX != null) {
            Const.FeedType feedType = MainFragmentActivity.mFeed.getType();
            if (feedType == Const.FeedType.HOME
                || feedType == Const.FeedType.ARTICLES
                || feedType == Const.FeedType.BLOGS) {
                // Null before onCreateView has returned, in which case the passed view is used to
                // show the box instead.
                View view = getView();
                if (view != null) {
                    WebView promoWebView = (WebView)view.findViewById(R.id.promo_webview);
                    if (promoWebView != null) {
                        TextView byLine = (TextView)view.findViewById(R.id.byline);
                        TextView title = (TextView)view.findViewById(R.id.title);
                        ProgressWebView photo = (ProgressWebView)view.findViewById(R.id.photo);
                        TextView photoCaption = (TextView)view.findViewById(R.id.photo_caption);
                        if (byLine != null && title != null && photo != null && photoCaption != null) {
                            // Example: byline 30 + title 60 + photo 400 + caption 50 + 40 margins
                            // = 580; with a view of 800 and a promo box of 250 the limit is 550,
                            // so a visible box is hidden.
                            int height = byLine.getMeasuredHeight()
                                         + title.getMeasuredHeight()
                                         + photo.getMeasuredHeight()
                                         + photoCaption.getMeasuredHeight()
                                         + VIEW_MARGINS;
                            int maxHeight = view.getMeasuredHeight() - promoWebView.getMeasuredHeight();
                            if ((height > maxHeight) && (promoWebView.getVisibility() == View.VISIBLE)) {
                                promoWebView.setVisibility(View.GONE);
                            } else if ((height < maxHeight) && (promoWebView.getVisibility() == View.GONE)) {
                                    showPromoBox();
                            }
                        }
                    }
                } else {
                    showPromoBox(v);
                }
            }
        }
       
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mViewPager != null){
            // Reapplies the saved or swiped page after the fragment returns.
            mViewPager.setCurrentItem(mCurrentPage);
        }

        // The host activity must be a MainFragmentActivity, or this cast throws.
        MainFragmentActivity activity = (MainFragmentActivity)getActivity();
        activity.setupMenuBar(Const.ContentType.CONTENTTYPE_FEED);
        activity.showQuickLaunchButton(true);
        activity.showSwipeHelp();
    }
    
    @Override
    public void onDestroy(){
        super.onDestroy();
        System.gc();  
    }


    // ***************************************
    // Local helper methods
    // ***************************************
    View buildView(int index) {
        FragmentActivity activity = getActivity();
        View view = null;
        // Covers pages built before onCreateView stored an inflater.
        if (mInflater == null) {
            mInflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        Bundle args = getArguments();
        // Gallery mode builds the page from the parsed feed item at this index.
        if (args.getString("Value").equalsIgnoreCase("Gallery")) {
            // Presenting a gallery, use the standard view for photo feeds
         view = ViewBuilder.buildPhotoView(activity, mFeed.getData(), mHandler, mInflater, index);
        }
        else {
            //Presenting a Slideshow
            ArrayList<String> imagesList = args.getStringArrayList("keyword");
            // The slideshow's image and caption lists are read by the same index.
            ArrayList<String> captionList = args.getStringArrayList("caption");
           
            view = ViewBuilder.buildPhotoView(activity, imagesList, captionList, mHandler, mInflater, index);
         }

        // Finishes the page with the pager before the adapter adds it.
        ViewBuilder.finishGalleryItemView(view, mViewPager);

        return view;
    }

    public void notifyDataSetChanged() {
        if (mViewPager != null) {
            // Because getItemPosition returns POSITION_NONE, this destroys and rebuilds every page
            // the pager holds.
            mViewPager.getAdapter().notifyDataSetChanged();
        }
    }

    /** Public method that sets the page to display next time this feed is shown. */
    public void setCurrentPage(int page) {
        // Writes the static mSelectedItem, not mCurrentPage. mCurrentPage takes it in onCreate,
        // or changes through onPageSelected once the pager exists.
        mSelectedItem  = page;
        // The static field is also written, so a fragment created later starts on this page.
        if (mViewPager != null) {
            mViewPager.setCurrentItem(page);
        }
    }

    /** Public method that sets the page to display next time this feed is shown. */
    public void setCurrentPage(int page, boolean animate) {
        mSelectedItem  = page;
        if (mViewPager != null) {
            // Same as the one-argument form, with control over the scroll animation.
            mViewPager.setCurrentItem(page, animate);
        }
    }


     // *************************************** GalleryDialogFragmentHandler ***************************************
    static
    class GalleryDialogFragmentHandler extends Handler {
        /**
         * Weak, so the static handler does not keep a finished fragment alive.
         */
        WeakReference<GalleryDialogFragment> mFragment;

        public GalleryDialogFragmentHandler(GalleryDialogFragment fragment) {
            mFragment = new WeakReference<GalleryDialogFragment> (fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            // Null once the fragment has been collected; the message is then ignored.
            GalleryDialogFragment fragment = mFragment.get();
            if (fragment != null) {
                switch (Const.Msg.int2Enum(msg.what)) {
                    case MESSAGE_TWITTER_POST:
                        if (msg.obj instanceof String) {
                            Toast.makeText(fragment.getActivity(), (String)msg.obj, Toast.LENGTH_LONG).show();
                        }
                        break;

                    case MESSAGE_PARSE_COMPLETE:
                        // receiving this means that the feed has been refreshed with more content
                        // and we should reset our adapters accordingly
                            if (msg.obj != null && msg.obj instanceof Const.Feed) {
                                Const.Feed feed = (Const.Feed)msg.obj;
                                // Only gallery feeds refresh this pager; other feeds reaching this
                                // handler are ignored here.
                                if (feed.getType() == Const.FeedType.PHOTO_GALLERY) {
                                    fragment.notifyDataSetChanged();
                                    fragment.showPageNumber(fragment.getView());
                                }
                            }
                        break;

                    case MESSAGE_FEED_UPTODATE:
                        // The quick launch bar is only updated on large screens.
                        if (Const.IS_LARGE_SCREEN) {
                            ((MainFragmentActivity)fragment.getActivity()).handleQuickLaunchBar();
                        }
                        break;

                    case MESSAGE_TOGGLE_CAPTION:
                        // Toggle caption visibility for the current page
                        View view = fragment.mViewPager.findViewById(fragment.mCurrentPage);
                        if (view != null) {
                            TextView photoCaption = (TextView)view.findViewById(R.id.photo_caption);
                            if (photoCaption != null) {
                                // toggled between VISIBLE and INVISIBLE, never GONE
                                if (photoCaption.getVisibility() == View.VISIBLE) {
                                    photoCaption.setVisibility(View.INVISIBLE);
                                } else {
                                    photoCaption.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                        break;

                    case MESSAGE_SCAN_PHOTO:
                        // If connected to the scanner, scan the file.
                        if (msg.obj instanceof String) {
                            // The path is scanned as a JPEG only while the scanner connection is
                            // up; otherwise the message is dropped.
                            if (fragment.mMediaScanner != null && fragment.mMediaScanner.isConnected()) {
                                fragment.mMediaScanner.scanFile((String)msg.obj, "image/jpeg");
                            }
                        }
                        break;

                    default:
                        // do nothing
                        break;
                }
            }
        }
    }


    // *************************************** Internal Classes ***************************************

    /** ViewPager change listener to handle page changes within the pager. */
    class ContentPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
        @Override
        public void onPageSelected(int position) {
            // Stored before the header update, which reads mCurrentPage.
            mCurrentPage = position;
            showPageNumber(getView());

            // Tracking and the parsing check use the activity's feed, not this fragment's gallery
            // feed. The header above counts the pager's pages.
            Const.Feed feed = MainFragmentActivity.mFeed;

            FeedManager.FeedStatus status = feed.getFeedStatus();
            // While the activity's feed is still parsing, the pages are rebuilt so newly parsed
            // items appear.
            if (status == FeedManager.FeedStatus.FEED_STATUS_PARSING) {
                // The feed is still being parsed, refresh the pager with the data received so far.
                notifyDataSetChanged();
            }

            String contentType = feed.getTag();
            ArrayList<DataCache> data = feed.getData();

            // Guards the index, since the page position may exceed the activity feed's item count.
            if (data.size() > mCurrentPage) {
                Uri uri = Uri.parse(data.get(mCurrentPage).mLink);
                // Example: a link whose path ends in /news/story-42 gives the tag
                // "pageload:story-42".
                String path = uri.getLastPathSegment();

                // track content on page load

                String tag = "pageload:" + path;
                // The feed's tag is sent as the content type with the page-load tag.
                Const.track(getActivity().getApplication(), tag, contentType);
                Log.d("Tracking", "tag = " + tag);
            }

            // Rechecks whether the promo box still fits beside the new page's content.
            showHidePromoBox(null);
        }
    }

    /** The adapter used to host views.  Coordinates with and creates the views. */
    private class ContentAdapter extends PagerAdapter {

        /**
         * The context is not kept; pages are built through the enclosing fragment's buildView.
         */
        public ContentAdapter(Context context) {
        }

        @Override
        public int getCount() {
            // Uses the same "Value" test as onCreate and buildView, so the count and the pages
            // come from the same source.
            Bundle args = getArguments();
              if(args.getString("Value").equalsIgnoreCase("Gallery"))
                  return mFeed.getData().size();
                else {
                    ArrayList<String> imagesList = args.getStringArrayList("keyword");
            return imagesList.size();
                }
        }

        @Override
        public Object instantiateItem(View collection, int position) {
            // Pages are built fresh on each call and inserted at the front of the pager's
            // children.
            View view = buildView(position);
            ((ViewPager) collection).addView(view, 0);
            return view;
        }

        @Override
        public int getItemPosition(Object object) {
            // Makes every page count as changed, so notifyDataSetChanged rebuilds all of them.
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(View collection, int position, Object view) {
            // Only pages of these three layout types are removed; a page of any other type stays
            // attached.
            if (view instanceof FrameLayout) {
                ((ViewPager) collection).removeView((FrameLayout)view);
            } else if (view instanceof RelativeLayout) {
                ((ViewPager) collection).removeView((RelativeLayout)view);
            } else if (view instanceof LinearLayout) {
                ((ViewPager) collection).removeView((LinearLayout)view);
            }
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Identity comparison: a page matches only the exact view instantiateItem returned.
            if (object instanceof FrameLayout) {
                return view == ((FrameLayout)object);
            } else if (object instanceof RelativeLayout) {
                return view == ((RelativeLayout)object);
            } else if (object instanceof LinearLayout) {
                return view == ((LinearLayout)object);
            } else {
                return false;
            }
        }

        /**
         * The adapter keeps no state; the current page is restored through onSaveInstanceState
         * instead.
         */
        @Override
        public Parcelable saveState() { return null; }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {}

        /**
         * No batching is needed, since pages are added and removed directly.
         */
        @Override
        public void startUpdate(View container) {}

        @Override
        public void finishUpdate(View container) {}
    }

    /**
     * Bridges a media scanner connection to the handler: once connected it posts the file path as
     * MESSAGE_SCAN_PHOTO, and the handler asks mMediaScanner to scan it.
     */
    class PhotoScannerClient implements MediaScannerConnection.MediaScannerConnectionClient {
        String mFileToScan;
        Handler mHandler;

        public PhotoScannerClient(String fileToScan, Handler handler) {
            mFileToScan = fileToScan;
            mHandler = handler;
        }

        @Override
        public void onMediaScannerConnected() {
            // arg1 and arg2 are unused; the file path travels as the message object.
            mHandler.sendMessage(Message.obtain(mHandler, Const.Msg.MESSAGE_SCAN_PHOTO.ordinal(), 0, 0, mFileToScan));
        }

        /**
         * Completion needs no follow-up here.
         */
        @Override
        public void onScanCompleted(String path, Uri uri) {
        }
    }

}
