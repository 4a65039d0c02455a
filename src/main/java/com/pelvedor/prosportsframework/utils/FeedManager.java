/*
 * Turns feed XML into DataCache lists. parseFeed picks the feed's source and runs FeedItemHandler
 * through FeedParser on a new thread; for the bookmarks feed it runs readBookmarks instead, which
 * matches saved bookmarks against the other feeds' items. It then hands the list and the status
 * back through the Handler. RSSHandler is a separate SAX handler that only pulls out the first
 * item's link. The feed's status is the state shared with callers: PARSING while the thread runs,
 * then PARSED or NODATA.
 */
package com.pelvedor.prosportsframework.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.pelvedor.prosportsframework.utils.Const.ContentInfo;
import com.pelvedor.prosportsframework.utils.Const.Feed;
import com.pelvedor.prosportsframework.utils.Const.FeedType;
import com.pelvedor.prosportsframework.utils.Const.FeedXMLTagMap;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayDeque;
import java.util.ArrayList;

import javax.xml.parsers.SAXParserFactory;

/**
 * Parses a feed's downloaded file (or, when there is none, its URL) into DataCache items off the
 * UI thread. The new list replaces the feed's on the handler's thread, so that a list or pager
 * showing the old one never changes under it; then MESSAGE_UPDATE_VIEW_CONTENT reports each item
 * with the running count in arg1, and MESSAGE_PARSE_COMPLETE ends it.
 */
public class FeedManager {

	/**
	 * setFeedStatus records one of these; parseFeed moves a feed from PARSING to PARSED when at
	 * least one item came, or to NODATA otherwise.
	 */
	public enum FeedStatus {
		FEED_STATUS_UNPARSED,
		FEED_STATUS_NODATA,
		FEED_STATUS_NODATA_DOWNLOADING,
		FEED_STATUS_PARSED_DOWNLOADING,
		FEED_STATUS_PARSING,
		FEED_STATUS_PARSED
	}

	public static void parseFeed(final Context context, final Handler handler, final Feed feed) {
		// Set before the thread starts, so a caller checking the status right after parseFeed
		// returns already sees PARSING.
		feed.setFeedStatus(FeedStatus.FEED_STATUS_PARSING);
		new Thread(new Runnable() {
			public void run() {
				// The downloaded copy wins over the URL; with no copy the URL is parsed directly,
				// and a null URL makes FeedParser.parse return false.
				String source = new File(feed.getFilePath()).exists() ? feed.getFilePath() : feed.getUrl();
				final FeedItemHandler itemHandler = new FeedItemHandler(feed, handler);
				boolean parsed = feed.getType() == FeedType.BOOKMARKS ? readBookmarks(context, itemHandler)
						: FeedParser.parse(context, source, itemHandler);
				final boolean hasData = itemHandler.mCount > 0;
				// The spinner error goes out only when parsing failed and nothing was read. A file
				// parsed cleanly with zero items sends no error, only a zero count in
				// MESSAGE_PARSE_COMPLETE. A parse that failed partway keeps the items read so far
				// and also sends no error.
				if (!parsed && !hasData) {
					handler.sendMessage(Message.obtain(handler, Const.Msg.MESSAGE_DISMISS_DLG.ordinal(), 0, 0, "spinner_dialog"));
				}
				// This is posted to the same handler ahead of the messages below, and that queue
				// runs in order, so mData is already replaced when the first
				// MESSAGE_UPDATE_VIEW_CONTENT arrives. When nothing was read, the old data stays
				// in place.
				handler.post(new Runnable() {
					public void run() {
						if (hasData)
							feed.mData = itemHandler.mItems;
						feed.setFeedStatus(hasData ? FeedStatus.FEED_STATUS_PARSED : FeedStatus.FEED_STATUS_NODATA);
					}
				});
				// arg1 is the item's index: for 3 items the messages carry 0, 1 and 2, and
				// MESSAGE_PARSE_COMPLETE then carries 3.
				for (int count = 0; count < itemHandler.mCount; count++)
					handler.sendMessage(Message.obtain(handler, Const.Msg.MESSAGE_UPDATE_VIEW_CONTENT.ordinal(), count, 0, feed));
				handler.sendMessage(Message.obtain(handler, Const.Msg.MESSAGE_PARSE_COMPLETE.ordinal(), itemHandler.mCount, 0, feed));
			}
		}).start();
	}

	/**
	 * Gathers the saved bookmarks, in the order they were saved, from the items of the other
	 * feeds, matching wss and guid as the share dialog does. A feed not yet parsed is read from its
	 * downloaded copy. A saved story that no feed holds any more is left out.
	 */
	static boolean readBookmarks(Context context, FeedItemHandler bookmarks) {
		ArrayList<BookMark> saved = new StoreData(context).getData();
		// No bookmarks were ever saved: this counts as success with an empty list.
		if (saved == null)
			return true;
		ArrayList<DataCache> stories = new ArrayList<DataCache>();
		for (ContentInfo info : Const.CONTENT_LIST) {
			// Entries with no Feed, and the bookmarks feed itself, are skipped, so bookmarks never
			// match against bookmarks.
			if (info.mFeed == null || info.mFeed.getType() == FeedType.BOOKMARKS)
				continue;
			ArrayList<DataCache> items = info.mFeed.getData();
			// Only an empty in-memory list falls back to the file. The file is parsed into a
			// separate handler that has no Handler, so the other feed's own data and status are
			// left as they are.
			if (items.isEmpty() && new File(info.mFeed.getFilePath()).exists()) {
				FeedItemHandler file = new FeedItemHandler(info.mFeed, null);
				FeedParser.parse(context, info.mFeed.getFilePath(), file);
				items = file.mItems;
			}
			stories.addAll(items);
		}
		for (BookMark bookmark : saved) {
			// stories holds the feeds in CONTENT_LIST order. The first story whose wss and guid
			// both match, ignoring case, is taken, so a story held by two feeds is added once per
			// bookmark.
			for (DataCache story : stories) {
				if (bookmark.getWSS().equalsIgnoreCase(story.mWss) && bookmark.getGuid().equalsIgnoreCase(story.mGuid)) {
					bookmarks.mItems.add(story);
					bookmarks.mCount++;
					break;
				}
			}
		}
		// Always true: an unmatched or empty bookmark list still counts as read.
		return true;
	}

	/** Reads SAX events from a local file path or an http URL. Returns false on any failure. */
	public static class FeedParser {
		public static boolean parse(Context context, String source, DefaultHandler handler) {
			if (source == null)
				return false;
			InputStream in = null;
			try {
				// Only an http or https prefix means a download; anything else, including a bare
				// host name, is opened as a local file path.
				if (source.startsWith("http://") || source.startsWith("https://"))
					in = new URL(source).openStream();
				else
					in = new FileInputStream(source);
				SAXParserFactory.newInstance().newSAXParser().parse(in, handler);
				return true;
			} catch (Exception e) {
				Log.w("FeedParser", "Could not parse " + source + ": " + e);
				return false;
			} finally {
				// Errors on close are dropped, so they never replace the result the try or catch
				// already chose.
				try {
					if (in != null)
						in.close();
				} catch (Exception e) {
				}
			}
		}
	}

	/** Keeps the link of the first item of an RSS feed, or null when it has no item. */
	public static class RSSHandler extends DefaultHandler {
		boolean mInItem;
		StringBuilder mText;
		String mLink;

		public String getLink() {
			return mLink;
		}

		@Override
		public void startElement(String uri, String localName, String qName, Attributes attributes) {
			if (qName.equals("item"))
				mInItem = true;
			// The buffer is reset at every start tag, so at a link's end tag it holds only the
			// text since the last element opened.
			mText = new StringBuilder();
		}

		@Override
		public void characters(char[] ch, int start, int length) {
			if (mText != null)
				mText.append(ch, start, length);
		}

		@Override
		public void endElement(String uri, String localName, String qName) {
			// Only the first link inside an item is kept: once mLink is set, later items are
			// ignored, and a channel-level link outside any item never counts.
			if (mInItem && mLink == null && qName.equals("link"))
				mLink = mText.toString().trim();
			if (qName.equals("item"))
				mInItem = false;
		}
	}

	/** Fills DataCache items through the feed's tag map. */
	static class FeedItemHandler extends DefaultHandler {
		final Feed mFeed;
		final FeedXMLTagMap mMap;
		final Handler mHandler;
		DataCache mItem;
		ArrayList<DataCache> mItems = new ArrayList<DataCache>();
		/**
		 * There is one text buffer and one url attribute per open element, pushed at the start tag
		 * and popped at the end tag, so the text of nested elements never mixes into the parent's
		 * value.
		 */
		ArrayDeque<StringBuilder> mTexts = new ArrayDeque<StringBuilder>();
		ArrayDeque<String> mUrlAttributes = new ArrayDeque<String>();
		int mCount;

		FeedItemHandler(Feed feed, Handler handler) {
			mFeed = feed;
			mMap = feed.mTagMap;
			mHandler = handler;
		}

		@Override
		public void startElement(String uri, String localName, String qName, Attributes attributes) {
			if (qName.equals(mMap.mItem))
				mItem = new DataCache();
			// The url attribute wins over href; an element with neither pushes an empty string,
			// which keeps both stacks at the same depth.
			String url = attributes.getValue("url");
			if (url == null)
				url = attributes.getValue("href");
			mUrlAttributes.push(url != null ? url : "");
			mTexts.push(new StringBuilder());
		}

		@Override
		public void characters(char[] ch, int start, int length) {
			if (!mTexts.isEmpty())
				mTexts.peek().append(ch, start, length);
		}

		@Override
		public void endElement(String uri, String localName, String qName) {
			String value = mTexts.pop().toString().trim();
			String url = mUrlAttributes.pop();
			// Elements outside an item have still popped their entries above, so the stacks stay
			// balanced; they just assign nothing.
			if (mItem == null)
				return;
			// An empty element takes its url or href instead: an empty thumbnail element with
			// url="a.jpg" yields a.jpg.
			if (value.length() == 0)
				value = url;
			assign(mItem, qName, value);
			// The item's own closing tag also passes through assign before the item is stored.
			if (qName.equals(mMap.mItem)) {
				mCount++;
				mItem.cleanStrings();
				mItems.add(mItem);
				mItem = null;
			}
		}

		/**
		 * Each tag is tested against every field independently, so a tag that the map gives to two
		 * fields fills both, and an unmapped tag changes nothing.
		 */
		void assign(DataCache d, String tag, String value) {
			if (tag.equals(mMap.mGuid)) d.mGuid = value;
			if (tag.equals(mMap.mWss)) d.mWss = value;
			if (tag.equals(mMap.mTitle)) d.mTitle = value;
			if (tag.equals(mMap.mDescription)) d.mDescription = value;
			if (tag.equals(mMap.mByLine)) d.mByLine = value;
			if (tag.equals(mMap.mBody)) d.mBody = value;
			if (tag.equals(mMap.mThumbnail)) d.mThumbnailUrl = value;
			if (tag.equals(mMap.mLink)) d.mLink = value;
			if (tag.equals(mMap.mDate)) d.mDate = value;
			if (tag.equals(mMap.mVideo)) d.mVideoUrl = value;
			if (tag.equals(mMap.mGalleryId)) d.mGalleryId = value;
			if (tag.equals(mMap.mId)) d.mId = value;
			// Empty image values are dropped. The first image also becomes mImageUrl: image tags
			// a.jpg then b.jpg give mImageUrl a.jpg, a list of both, and imageCount 2.
			if (tag.equals(mMap.mImage) && value.length() > 0) {
				if (d.mImageList.isEmpty())
					d.mImageUrl = value;
				d.mImageList.add(value);
				d.imageCount++;
			}
			// Captions, unlike images, are kept even when empty, so captionCount counts every
			// caption element inside the item.
			if (tag.equals(mMap.mCaption)) {
				if (d.mCaptionList.isEmpty())
					d.mCaption = value;
				d.mCaptionList.add(value);
				d.captionCount++;
			}
		}
	}
}
