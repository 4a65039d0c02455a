/*
 * Holds the static settings shared by the framework and the app. FeedXMLTagMap says how to read a
 * feed's XML; Feed holds one feed's URL, local file, status and parsed items. ContentInfo is one
 * navigation entry, and ContentList keeps the entries in order plus feeds outside navigation. The
 * mutable static fields are defaults that an app overwrites while its activity class loads. The
 * Msg ordinals are the handler message codes, and the track methods pass page views to
 * OmnitureTracker.
 */
package com.pelvedor.prosportsframework.utils;

import android.app.Application;
import android.content.SharedPreferences;

import com.pelvedor.prosportsframework.activity.MainFragmentActivity;
import com.pelvedor.prosportsframework.utils.FeedManager.FeedStatus;
import com.pelvedor.standin.OmnitureTracker;

import java.io.File;
import java.util.ArrayList;

/**
 * The framework's settings, feeds and message codes. The values here are the framework's
 * defaults; the app fills in its own sections, URLs and resource ids before the main activity
 * starts.
 */
public class Const {

	/**
	 * Feed.getTag lower-cases these names; for example, PHOTO_GALLERIES becomes "photo_galleries",
	 * which begins the cached file's name.
	 */
	public enum FeedType { HOME, ARTICLES, BLOGS, PHOTO_GALLERIES, PHOTO_GALLERY, VIDEOS, BOOKMARKS }

	public enum ViewType { ARTICLE, BOOKMARK, VIDEO, PHOTO }

	public enum ContentType { CONTENTTYPE_HOME, CONTENTTYPE_FEED, CONTENTTYPE_TWITTER, CONTENTTYPE_WEBVIEW, CONTENTTYPE_UTILITY }

	public enum Market { GOOGLE_PLAY, AMAZON_APPSTORE }

	/** Handler message codes; a message carries the ordinal in what. */
	public enum Msg {
		MESSAGE_DISMISS_DLG,
		MESSAGE_SHOW_SPLASH,
		MESSAGE_UPDATE_VIEW_CONTENT,
		MESSAGE_PARSE_COMPLETE,
		MESSAGE_FEED_UPTODATE,
		MESSAGE_UPDATE_NAVIGATION,
		MESSAGE_UPGRADE_PURCHASED,
		MESSAGE_NO_CONNECTION,
		MESSAGE_CONNECTED,
		MESSAGE_TWITTER_POST,
		MESSAGE_SCAN_PHOTO,
		MESSAGE_TOGGLE_CAPTION,
		MESSAGE_FONT_SIZE_CHANGED,
		MESSAGE_GOTO_NEXT_ARTICLE,
		MESSAGE_GOTO_PREV_ARTICLE,
		MESSAGE_WEBVIEW_PAGE_STARTED,
		MESSAGE_WEBVIEW_PAGE_FINISHED,
		MESSAGE_WEBVIEW_RECEIVED_ERROR;

		/**
		 * Reverses ordinal(); for example, int2Enum(6) is MESSAGE_UPGRADE_PURCHASED. values() is
		 * indexed directly, so a code out of range throws ArrayIndexOutOfBoundsException, and
		 * adding or reordering constants changes every later code.
		 */
		public static Msg int2Enum(int ordinal) {
			return values()[ordinal];
		}
	}

	/**
	 * The XML tags a feed's items are read from: the item tag, then one tag for each DataCache
	 * field, in the constructor's order. A null tag leaves that field empty.
	 */
	public static class FeedXMLTagMap {
		public final String mItem, mGuid, mWss, mTitle, mDescription, mByLine, mBody, mImage,
				mThumbnail, mLink, mDate, mVideo, mGalleryId, mCaption, mId;

		public FeedXMLTagMap(String item, String guid, String wss, String title, String description,
				String byLine, String body, String image, String thumbnail, String link,
				String date, String video, String galleryId, String caption, String id) {
			mItem = item; mGuid = guid; mWss = wss; mTitle = title; mDescription = description;
			mByLine = byLine; mBody = body; mImage = image; mThumbnail = thumbnail; mLink = link;
			mDate = date; mVideo = video; mGalleryId = galleryId; mCaption = caption; mId = id;
		}
	}

	/** One feed: where it is downloaded from and to, its status and its parsed items. */
	public static class Feed {
		/**
		 * Fixed at construction. It decides the view type, the file-name tag and the special
		 * handling of bookmarks.
		 */
		FeedType mType;
		FeedXMLTagMap mTagMap;
		/**
		 * Null until setUrl is called. It keys both the downloaded file name and the lastModified
		 * preference.
		 */
		String mUrl;
		/**
		 * Null means the status hasn't been worked out yet; getFeedStatus fills it in on first
		 * use.
		 */
		FeedStatus mStatus;
		/**
		 * initData replaces this list rather than clearing it, so a list taken from getData
		 * earlier keeps the old items.
		 */
		ArrayList<DataCache> mData = new ArrayList<DataCache>();

		public Feed(FeedType type, FeedXMLTagMap tagMap) {
			mType = type;
			mTagMap = tagMap;
		}

		public ArrayList<DataCache> getData() { return mData; }
		public FeedType getType() { return mType; }
		/**
		 * For example, FeedType.HOME gives "home".
		 */
		public String getTag() { return mType.name().toLowerCase(); }
		public String getUrl() { return mUrl; }
		public void setUrl(String url) { mUrl = url; }

		/**
		 * BOOKMARKS and VIDEOS get their own views, both photo types share PHOTO, and HOME,
		 * ARTICLES and BLOGS open as ARTICLE.
		 */
		public ViewType getViewType() {
			if (mType == FeedType.BOOKMARKS)
				return ViewType.BOOKMARK;
			if (mType == FeedType.VIDEOS)
				return ViewType.VIDEO;
			if (mType == FeedType.PHOTO_GALLERIES || mType == FeedType.PHOTO_GALLERY)
				return ViewType.PHOTO;
			return ViewType.ARTICLE;
		}

		/** The downloaded copy of the feed, one file per URL. */
		public String getFilePath() {
			// Falls back to the JVM temp directory when the activity reports no storage directory.
			String dir = MainFragmentActivity.getStorageDir();
			if (dir == null)
				dir = System.getProperty("java.io.tmpdir");
			// Hashing the URL keeps same-type feeds in separate files; a HOME feed gives "home_",
			// then the hex of its URL's hashCode, then ".xml". A null URL hashes the text "null".
			return dir + File.separator + getTag() + "_"
					+ Integer.toHexString(String.valueOf(mUrl).hashCode()) + ".xml";
		}

		/**
		 * A feed with a downloaded copy starts unparsed, one without starts with no data. The
		 * bookmarks are always unparsed, so that each refresh gathers the saved stories again.
		 */
		public FeedStatus getFeedStatus() {
			if (mType == FeedType.BOOKMARKS)
				return FeedStatus.FEED_STATUS_UNPARSED;
			// The file is checked only once. After that the cached status is returned, even if the
			// file later appears or disappears, until setFeedStatus changes it.
			if (mStatus == null)
				mStatus = new File(getFilePath()).exists() ? FeedStatus.FEED_STATUS_UNPARSED : FeedStatus.FEED_STATUS_NODATA;
			return mStatus;
		}

		public void setFeedStatus(FeedStatus status) { mStatus = status; }

		/**
		 * Returns 0 when nothing is stored. The key is "lastModified_" plus the URL, so feeds with
		 * the same URL share one value.
		 */
		public long getLastModified(SharedPreferences prefs) {
			return prefs.getLong("lastModified_" + mUrl, 0);
		}

		public void setLastModified(SharedPreferences prefs, long lastModified) {
			// commit() writes the preference synchronously on the calling thread.
			prefs.edit().putLong("lastModified_" + mUrl, lastModified).commit();
		}

		public void initData() {
			mData = new ArrayList<DataCache>();
		}
	}

	/** One navigation entry. */
	public static class ContentInfo {
		public ContentType mType;
		public Feed mFeed;
		public String mTag;
		public String mUrl;
		public boolean mIsLicensable;
		public int mDrawableId;

		public ContentInfo(ContentType type, String tag, Feed feed, String url, int drawableId, boolean isLicensable) {
			mType = type; mTag = tag; mFeed = feed; mUrl = url; mDrawableId = drawableId; mIsLicensable = isLicensable;
		}
	}

	/** The app's sections in navigation order, plus feeds that no navigation entry shows. */
	public static class ContentList extends ArrayList<ContentInfo> {
		/**
		 * Feeds that getFeed can find but that never appear in navigation, such as the app's
		 * single-gallery feed.
		 */
		public final ArrayList<Feed> mOtherFeeds = new ArrayList<Feed>();

		/**
		 * Searches the navigation entries before mOtherFeeds, and the first match wins. Returns
		 * null when no feed has that type.
		 */
		public Feed getFeed(FeedType type) {
			for (ContentInfo info : this)
				if (info.mFeed != null && info.mFeed.getType() == type)
					return info.mFeed;
			for (Feed feed : mOtherFeeds)
				if (feed.getType() == type)
					return feed;
			return null;
		}

		/**
		 * Throws NullPointerException for a type that getFeed cannot find.
		 */
		public ArrayList<DataCache> getData(FeedType type) { return getFeed(type).getData(); }
		public ContentInfo getContentInfo(int position) { return get(position); }
		public int getNavCount() { return size(); }

		/**
		 * Returns the first entry whose URL contains URL_KEY_GAMETIME. Entries with a null URL,
		 * such as feed and Twitter entries, are skipped, and the result is -1 when the key is
		 * unset or nothing matches.
		 */
		public int getGameTimeIndex() {
			for (int i = 0; i < size(); i++)
				if (get(i).mUrl != null && URL_KEY_GAMETIME != null && get(i).mUrl.contains(URL_KEY_GAMETIME))
					return i;
			return -1;
		}
	}

	/**
	 * The app fills this list; its order is the navigation order.
	 */
	public static ContentList CONTENT_LIST = new ContentList();

	// Screen and state
	public static boolean IS_LARGE_SCREEN = false;
	public static boolean IS_LICENSED = false;
	public static boolean IS_GAME_ACTIVE = false;
	public static int LIST_HALF_SIZE = 0;

	// Look
	public static final String THEME_DARK = "Dark";
	public static final String THEME_LIGHT = "Light";
	/**
	 * Mutable, unlike the two theme names, so an app can choose its own default theme.
	 */
	public static String THEME_DEFAULT = THEME_LIGHT;
	public static String COLOR_ARTICLE_TEXT = "#ff000000";
	public static String COLOR_SELECTION = "#ff1d4f91";
	public static String COLOR_PHOTO_BACKGROUND = "#000000";
	public static String IMAGE_HTML = "<html><body style=\"margin:0;padding:0;\"><img src=\"#URL#\" width=\"#WIDTH#\" /></body></html>";
	public static String HTML_IMAGE_CENTERED = "<html><body style=\"margin:0;padding:0;text-align:center;background-color:#COLOR#;\"><img src=\"#URL#\" width=\"#WIDTH#\" height=\"#HEIGHT#\" /></body></html>";
	public static String FONT_HEADLINE = "fonts/headline.ttf";
	public static int RESOURCE_ID_LOGO;
	public static int RESOURCE_ID_THUMB;
	public static int RESOURCE_ID_VIDEO_BG;
	public static int RESOURCE_ID_SPLASH_1, RESOURCE_ID_SPLASH_2, RESOURCE_ID_SPLASH_3;
	public static int RESOURCE_ID_SPLASH_4, RESOURCE_ID_SPLASH_5, RESOURCE_ID_SPLASH_6;
	public static int RESOURCE_ID_FIRST_ARTICLE_ITEM_BG;
	public static int RESOURCE_ID_FIRST_ARTICLE_ITEM_TEXT;
	public static int HORIZONTAL_LIST_HEIGHT = 150;
	public static int HOME_LIST_ITEM_HEIGHT = 200;
	public static int VERTICAL_LIST_IMAGE_WIDTH = 100;
	public static int VERTICAL_LIST_IMAGE_HEIGHT = 75;
	public static int YM_MINPARAGRAPHCOUNT = 4;

	// Servers
	public static String URL_PROMO_BOX;
	public static String URL_NEXTGAME;
	public static String URL_GAMETIME;
	public static String URL_GAMETIME_PHONE;
	public static String URL_KEY_GAMETIME;
	public static String URL_CHAT;
	public static String URL_CONTEST;
	public static String URL_CONTEST_RSS;
	public static String URL_SPONSOR_LOGO;
	public static String URL_SHORTENER;
	public static String NOTIFICATION_GCM_SENDER_ID;
	public static String NOTIFICATION_POSTTOKEN_URL;
	public static String NOTIFICATION_GETTOKENSTATUS_URL;
	public static String NOTIFICATION_SETTOKENSTATUS_URL;
	public static String NOTIFICATION_GCM_USER_AGENT;
	public static String NOTIFICATION_ADM_USER_AGENT;
	public static String NOTIFICATION_INTENT_CLASS_NAME;
	public static String NOTIFICATION_HEADER_TEXT;
	/**
	 * Empty by default, so an app that sets no profiles gets the tweets screen's alert text.
	 */
	public static String[] TWITTER_PROFILES = new String[0];
	public static String TWITTER_CALLBACK_URL;
	public static String DFP_ADUNIT;
	public static String APPHANCE_APP_KEY;

	// Intents
	public static final String INTENT_ACTION_SHOW_SETTINGS = "com.pelvedor.prosportsframework.SHOW_SETTINGS";
	public static final String INTENT_ACTION_CHANGE_THEME = "com.pelvedor.prosportsframework.CHANGE_THEME";
	public static final String INTENT_ACTION_CHECK_CONTEST_RSS = "com.pelvedor.prosportsframework.CHECK_CONTEST_RSS";
	public static final String INTENT_ACTION_TWITTER_AUTH_COMPLETE = "com.pelvedor.prosportsframework.TWITTER_AUTH_COMPLETE";

	// Times
	public static int TIME_PRIMARY_SPLASH = 3;
	/**
	 * Four hours in milliseconds: 1000 × 60 × 60 × 4 = 14,400,000.
	 */
	public static long TIME_MS_SHOW_SPLASH = 1000L * 60 * 60 * 4;
	public static int NUM_SPLASH_SCREENS = 1;

	// Features
	public static Market MARKET = Market.GOOGLE_PLAY;
	public static boolean PHILLY_BOOKMARK = false;
	public static boolean SHOW_PHILLY = false;
	public static boolean SETTINGS_SHOW_ARTICLE_SOURCE = false;
	public static boolean DEBUG_CONTEST = false;
	public static boolean DEBUG_APPHANCE = false;

	public static void configureOmniture(Application application) {
		// Configures the tracker with the application's package name.
		OmnitureTracker.configure(application.getPackageName());
	}

	public static void track(Application application, String page) {
		// Only the page reaches the tracker; this overload passes null as the content type.
		OmnitureTracker.track(page, null);
	}

	public static void track(Application application, String page, String contentType) {
		OmnitureTracker.track(page, contentType);
	}

	public static void trackShare(Application application, String url, String how) {
		// Tracks the page "share:" plus how, with the shared URL as the second value; for example,
		// how "email" tracks "share:email".
		OmnitureTracker.track("share:" + how, url);
	}
}
