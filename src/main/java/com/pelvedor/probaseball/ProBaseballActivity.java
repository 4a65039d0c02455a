/*
 * Sets up the shared framework for the baseball app, all in a static initializer that runs when
 * this class is first loaded, so the values are in place before any instance of the activity runs.
 * It adds the navigation sections to Const.CONTENT_LIST in display order. It then sets the server,
 * notification and Twitter settings, and points the framework's resource ids at this app's
 * drawables. Feed sections get their download URL from feed(), which joins FEEDS and a file name.
 * Web sections join SITE and a page path, and two server URLs use APS.
 */
package com.pelvedor.probaseball;

import com.pelvedor.prosportsframework.activity.MainFragmentActivity;
import com.pelvedor.prosportsframework.utils.Const;
import com.pelvedor.prosportsframework.utils.Const.ContentInfo;
import com.pelvedor.prosportsframework.utils.Const.ContentType;
import com.pelvedor.prosportsframework.utils.Const.Feed;
import com.pelvedor.prosportsframework.utils.Const.FeedType;
import com.pelvedor.prosportsframework.utils.Const.FeedXMLTagMap;

/** The baseball app: its sections, servers and art, then the framework's main activity. */
public class ProBaseballActivity extends MainFragmentActivity {
	/**
	 * Base for every URL that feed() builds; the file name is appended directly, so without the
	 * trailing slash "home.xml" would run into the last path segment.
	 */
	static final String FEEDS = "http://feeds.sportsnews.example/baseball/";
	/**
	 * Base for the web-view sections and most framework pages below; each path is appended without
	 * a leading slash, so this one must end in a slash.
	 */
	static final String SITE = "http://www.probaseball.example/";
	/**
	 * Base for the next-game script and the contest RSS.
	 */
	static final String APS = "http://aps2.feeds.example/baseball/";

	static {
		// Map for story-style feeds. After the item element, the tags fill guid, wss, title,
		// description, byline, body, image, thumbnail, link, date, video, gallery id, caption and
		// id, in FeedXMLTagMap's constructor order.
		FeedXMLTagMap story = new FeedXMLTagMap("item", "guid", "wss", "title", "description",
				"author", "content", "image", "thumbnail", "link", "pubDate", "video", "galleryid", "caption", "id");
		// The gallery list reads "id" into guid, gallery id and id, and passes null for wss,
		// byline, body, video and caption, so those fields stay empty.
		FeedXMLTagMap galleries = new FeedXMLTagMap("gallery", "id", null, "title", "description",
				null, null, "image", "thumbnail", "link", "date", null, "id", null, "id");

		// Insertion order is navigation order, so Home is position 0. The last argument is
		// isLicensable, and only Stats sets it.
		Const.CONTENT_LIST.add(new ContentInfo(ContentType.CONTENTTYPE_FEED, "Home", feed(FeedType.HOME, story, "home.xml"), null, R.drawable.icon_home, false));
		// The Gametime URL contains "gametime", the URL_KEY_GAMETIME set below. Home has no URL,
		// so ContentList.getGameTimeIndex skips it and returns 1, this entry.
		Const.CONTENT_LIST.add(new ContentInfo(ContentType.CONTENTTYPE_WEBVIEW, "Gametime", null, SITE + "gametime/index.html", R.drawable.icon_gametime, false));
		Const.CONTENT_LIST.add(new ContentInfo(ContentType.CONTENTTYPE_FEED, "Articles", feed(FeedType.ARTICLES, story, "articles.xml"), null, R.drawable.icon_articles, false));
		Const.CONTENT_LIST.add(new ContentInfo(ContentType.CONTENTTYPE_FEED, "Blogs", feed(FeedType.BLOGS, story, "blogs.xml"), null, R.drawable.icon_blogs, false));
		Const.CONTENT_LIST.add(new ContentInfo(ContentType.CONTENTTYPE_FEED, "Photos", feed(FeedType.PHOTO_GALLERIES, galleries, "galleries.xml"), null, R.drawable.icon_photos, false));
		Const.CONTENT_LIST.add(new ContentInfo(ContentType.CONTENTTYPE_FEED, "Videos", feed(FeedType.VIDEOS, story, "videos.xml"), null, R.drawable.icon_video, false));
		// Tweets has neither a feed nor a URL; TweetsFragment builds its list from
		// Const.TWITTER_PROFILES instead.
		Const.CONTENT_LIST.add(new ContentInfo(ContentType.CONTENTTYPE_TWITTER, "Tweets", null, null, R.drawable.icon_tweets, false));
		Const.CONTENT_LIST.add(new ContentInfo(ContentType.CONTENTTYPE_WEBVIEW, "Schedule", null, SITE + "schedule.html", R.drawable.icon_schedules, false));
		Const.CONTENT_LIST.add(new ContentInfo(ContentType.CONTENTTYPE_WEBVIEW, "Standings", null, SITE + "standings.html", R.drawable.icon_standings, false));
		Const.CONTENT_LIST.add(new ContentInfo(ContentType.CONTENTTYPE_WEBVIEW, "Roster", null, SITE + "roster.html", R.drawable.icon_roster, false));
		Const.CONTENT_LIST.add(new ContentInfo(ContentType.CONTENTTYPE_WEBVIEW, "Stats", null, SITE + "stats.html", R.drawable.icon_stats, true));
		// Built without feed(), so the bookmarks feed has no URL; Feed.getFeedStatus reports
		// BOOKMARKS as unparsed on every call anyway.
		Const.CONTENT_LIST.add(new ContentInfo(ContentType.CONTENTTYPE_FEED, "Bookmarks", new Feed(FeedType.BOOKMARKS, story), null, R.drawable.bookmarked, false));
		Const.CONTENT_LIST.add(new ContentInfo(ContentType.CONTENTTYPE_UTILITY, "Contact Us", null, null, R.drawable.icon_email, false));
		// Kept in mOtherFeeds, so ContentList.getFeed(PHOTO_GALLERY) finds it without a navigation
		// entry. Each "photo" item reads its "photo" tag as the image and its "caption" tag as the
		// caption.
		Const.CONTENT_LIST.mOtherFeeds.add(new Feed(FeedType.PHOTO_GALLERY, new FeedXMLTagMap("photo", null, null,
				null, null, null, null, "photo", null, null, null, null, null, "caption", null)));

		Const.URL_PROMO_BOX = SITE + "promo/box.html";
		Const.URL_NEXTGAME = APS + "nextgame.php";
		Const.URL_GAMETIME = SITE + "gametime/index.html";
		Const.URL_GAMETIME_PHONE = SITE + "gametime/phone.html";
		// The substring getGameTimeIndex looks for in entry URLs; it must stay part of the
		// Gametime page's URL, or the lookup returns -1.
		Const.URL_KEY_GAMETIME = "gametime";
		Const.URL_CHAT = SITE + "chat/index.html";
		Const.URL_CONTEST = SITE + "contest/index.html";
		// BackgroundService does nothing while this is null; with it set, the service reads this
		// feed for the contest link.
		Const.URL_CONTEST_RSS = APS + "contest.xml";
		Const.URL_SPONSOR_LOGO = SITE + "sponsor/logo.html";
		Const.URL_SHORTENER = "http://short.links.example/shorten?url=";
		Const.NOTIFICATION_GCM_SENDER_ID = "probaseball";
		Const.NOTIFICATION_POSTTOKEN_URL = "http://push.sportsapp.example/baseball/token";
		Const.NOTIFICATION_GETTOKENSTATUS_URL = "http://push.sportsapp.example/baseball/token/status";
		Const.NOTIFICATION_SETTOKENSTATUS_URL = "http://push.sportsapp.example/baseball/token/status";
		Const.NOTIFICATION_GCM_USER_AGENT = "ProBaseball Android GCM";
		Const.NOTIFICATION_ADM_USER_AGENT = "ProBaseball Android ADM";
		// Notifications name this activity's class as the one to open.
		Const.NOTIFICATION_INTENT_CLASS_NAME = ProBaseballActivity.class.getName();
		Const.NOTIFICATION_HEADER_TEXT = "Pro Baseball";
		// Each name is also a key in the activity's preferences, which TweetsFragment checks; a
		// profile shows unless its key is stored as false. The name is lower-cased when the
		// timeline is requested.
		Const.TWITTER_PROFILES = new String[] { "ProBaseball", "ProBaseballNews", "ProBaseballFarm" };
		Const.TWITTER_CALLBACK_URL = "probaseball://twitter-callback";
		Const.DFP_ADUNIT = "/6499/probaseball/banner";
		Const.APPHANCE_APP_KEY = "probaseball-qa";
		Const.PHILLY_BOOKMARK = true;

		// These ids come from this app's R, which lets framework code show the app's art without
		// referring to it.
		Const.RESOURCE_ID_LOGO = R.drawable.header_bar_logo_small;
		Const.RESOURCE_ID_THUMB = R.drawable.thumb;
		Const.RESOURCE_ID_VIDEO_BG = R.drawable.video_bg;
		Const.RESOURCE_ID_SPLASH_1 = R.drawable.baseball_portrait1;
		Const.RESOURCE_ID_SPLASH_2 = R.drawable.baseball_portrait2;
		Const.RESOURCE_ID_SPLASH_3 = R.drawable.baseball_portrait3;
		Const.RESOURCE_ID_SPLASH_4 = R.drawable.baseball_landscape1;
		Const.RESOURCE_ID_SPLASH_5 = R.drawable.baseball_landscape2;
		Const.RESOURCE_ID_SPLASH_6 = R.drawable.baseball_landscape3;
		Const.RESOURCE_ID_FIRST_ARTICLE_ITEM_TEXT = R.color.list_first_item_text;
	}

	/**
	 * Returns a feed whose URL is FEEDS plus file; for example, "home.xml" gives FEEDS +
	 * "home.xml". The URL also decides the downloaded copy's file name, because Feed.getFilePath
	 * hashes it.
	 */
	static Feed feed(FeedType type, FeedXMLTagMap tagMap, String file) {
		Feed feed = new Feed(type, tagMap);
		feed.setUrl(FEEDS + file);
		return feed;
	}
}
