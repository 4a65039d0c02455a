/*
 * Checks feed parsing and the URL helpers directly, without launching an activity. parse writes
 * the given XML where a feed keeps its local copy and runs FeedManager.parseFeed on it, so no
 * download happens. The handler records each message's what, and the tests wait for
 * MESSAGE_PARSE_COMPLETE. The bookmark test swaps the static Const.CONTENT_LIST for its own and
 * restores it afterwards, and the server test moves the HTTP proxy away from AppHost's server and
 * then back.
 */
package com.pelvedor.probaseball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.pelvedor.prosportsframework.utils.BookMark;
import com.pelvedor.prosportsframework.utils.Const;
import com.pelvedor.prosportsframework.utils.Const.Feed;
import com.pelvedor.prosportsframework.utils.DataCache;
import com.pelvedor.prosportsframework.utils.FeedManager;
import com.pelvedor.prosportsframework.utils.StoreData;
import com.pelvedor.prosportsframework.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

/**
 * The rules the feed jobs rest on: tag maps, image sizes, the saved bookmarks and a refresh that
 * can't reach its server.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedRulesTest {
	/**
	 * Holds the what of every message in arrival order, and is filled only when the main looper
	 * runs those messages.
	 */
	final ArrayList<Integer> mMessages = new ArrayList<Integer>();
	final Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			mMessages.add(msg.what);
		}
	};

	/**
	 * Each call gets a new URL built from System.nanoTime, so no two parsed feeds share one. The
	 * context passed to parseFeed is null.
	 */
	Feed parse(Const.FeedXMLTagMap map, String xml) throws Exception {
		Feed feed = new Feed(Const.FeedType.PHOTO_GALLERY, map);
		feed.setUrl("http://www.newsgallery.example/rules-" + System.nanoTime());
		Files.write(new File(feed.getFilePath()).toPath(), xml.getBytes("UTF-8"));
		FeedManager.parseFeed(null, mHandler, feed);
		// Waits up to 5000 ms; the messages sent before completion stay in mMessages for the test
		// to count.
		assertTrue(AppHost.waitFor(() -> mMessages.contains(Const.Msg.MESSAGE_PARSE_COMPLETE.ordinal()), 5000));
		return feed;
	}

	@Test
	public void anItemThatIsItsOwnImageKeepsItsUrlAttributeAndCaption() throws Exception {
		// The item tag and the image tag are both photo, so each photo element becomes a story
		// whose image is its own url attribute. The caption's line break and outer spaces collapse
		// to First pitch, and a photo with no caption gets an empty one.
		Feed feed = parse(new Const.FeedXMLTagMap("photo", null, null, null, null, null, null, "photo", null, null,
				null, null, null, "caption", null),
				"<gallery><photo url=\"http://i.example/1024*768/a.jpg\"><caption> First\n pitch </caption></photo>"
				+ "<photo url=\"http://i.example/1024*768/b.jpg\"/></gallery>");
		assertEquals(2, feed.getData().size());
		assertEquals("http://i.example/1024*768/a.jpg", feed.getData().get(0).mImageUrl);
		assertEquals("First pitch", feed.getData().get(0).mCaption);
		assertEquals("", feed.getData().get(1).mCaption);
		// One MESSAGE_UPDATE_VIEW_CONTENT is sent per story, so two here.
		assertEquals(2, mMessages.stream().filter(m -> m == Const.Msg.MESSAGE_UPDATE_VIEW_CONTENT.ordinal()).count());
	}

	@Test
	public void storyFieldsFollowTheMapAndEveryImageIsListed() throws Exception {
		// The channel title lies outside any item, so it makes no story.
		Feed feed = parse(new Const.FeedXMLTagMap("item", "guid", "wss", "title", "description", "author", "content",
				"image", "thumbnail", "link", "pubDate", "video", "galleryid", "caption", "id"),
				"<rss><channel><title>not a story</title><item><guid>g1</guid><title>T</title>"
				+ "<image>http://i.example/a.jpg</image><image>http://i.example/b.jpg</image>"
				+ "<caption>A</caption><caption>B</caption><pubDate>Mon, 14 Dec 2026 22:10:00 GMT</pubDate>"
				+ "<link>http://s.example/1024*768/x</link></item></channel></rss>");
		DataCache story = feed.getData().get(0);
		assertEquals(1, feed.getData().size());
		assertEquals("g1", story.mGuid);
		// The first image becomes the story's image, while every image and every caption are kept
		// in order in the lists.
		assertEquals("http://i.example/a.jpg", story.mImageUrl);
		assertEquals("[http://i.example/a.jpg, http://i.example/b.jpg]", story.mImageList.toString());
		assertEquals("[A, B]", story.mCaptionList.toString());
		// The pubDate is reduced to month, day and year.
		assertEquals("Dec 14, 2026", story.mDate);
		// The size segment 1024*768 in the link is rewritten to 600*450.
		assertEquals("http://s.example/600*450/x", story.mLink);
	}

	@Test
	public void bookmarksComeInTheSavedOrderFromParsedAndDownloadedFeedsLeavingOutStoriesNoLongerThere() throws Exception {
		Const.FeedXMLTagMap map = new Const.FeedXMLTagMap("item", "guid", "wss", "title", null, null, null, null, null,
				null, null, null, null, null, null);
		Feed parsed = parse(map, "<rss><item><guid>a</guid><wss>w</wss><title>A</title></item></rss>");
		Feed downloaded = new Feed(Const.FeedType.BLOGS, map);
		downloaded.setUrl("http://feeds.sportsnews.example/rules-" + System.nanoTime());
		Files.write(new File(downloaded.getFilePath()).toPath(), "<rss><item><guid>B</guid><wss>W</wss><title>B</title></item></rss>".getBytes("UTF-8"));
		Feed bookmarks = new Feed(Const.FeedType.BOOKMARKS, map);
		// CONTENT_LIST is static, so it is kept here and restored in finally for the tests that
		// follow.
		Const.ContentList sections = Const.CONTENT_LIST;
		try {
			Const.CONTENT_LIST = new Const.ContentList();
			// The entry with a null feed checks that the bookmark lookup passes over a section
			// without a feed.
			for (Feed feed : new Feed[] { parsed, null, downloaded, bookmarks })
				Const.CONTENT_LIST.add(new Const.ContentInfo(Const.ContentType.CONTENTTYPE_FEED, "", feed, null, 0, false));
			ArrayList<BookMark> saved = new ArrayList<BookMark>();
			// Saved in the order b, gone, a. The downloaded story has guid B and wss W, so the
			// expected result of B then A needs a match that ignores case. gone is found in no
			// feed and is dropped.
			saved.add(new BookMark("w", "b", "B"));
			saved.add(new BookMark("w", "gone", "Gone"));
			saved.add(new BookMark("w", "a", "A"));
			new StoreData(RuntimeEnvironment.getApplication()).saveData(saved);
			mMessages.clear();
			FeedManager.parseFeed(RuntimeEnvironment.getApplication(), mHandler, bookmarks);
			assertTrue(AppHost.waitFor(() -> mMessages.contains(Const.Msg.MESSAGE_PARSE_COMPLETE.ordinal()), 5000));
			assertEquals(2, bookmarks.getData().size());
			assertEquals("B", bookmarks.getData().get(0).mTitle);
			assertEquals("A", bookmarks.getData().get(1).mTitle);
			// The downloaded feed's file is read to find the bookmark, but the feed itself gets no
			// data.
			assertTrue(downloaded.getData().isEmpty());
		} finally {
			Const.CONTENT_LIST = sections;
		}
	}

	@Test
	public void aFeedThatDoesNotParseKeepsNoDataAndReportsTheSpinnerError() throws Exception {
		// The XML stops in the middle of an element, so parsing fails.
		Feed feed = parse(new Const.FeedXMLTagMap("item", null, null, "title", null, null, null, null, null, null,
				null, null, null, null, null), "<rss><item><title>cut off");
		assertTrue(feed.getData().isEmpty());
		assertEquals(FeedManager.FeedStatus.FEED_STATUS_NODATA, feed.getFeedStatus());
		assertTrue(mMessages.contains(Const.Msg.MESSAGE_DISMISS_DLG.ordinal()));
	}

	@Test
	public void imageUrlsAskForTheSizeShown() {
		// A width*height segment in the URL is replaced by the size asked for. A URL without one
		// comes back unchanged, and null stays null.
		assertEquals("http://i.example/300*200/a.jpg", Utils.getAdjustedImageUrl("http://i.example/1024*768/a.jpg", 300, 200));
		assertEquals("http://i.example/a.jpg", Utils.getAdjustedImageUrl("http://i.example/a.jpg", 300, 200));
		assertNull(Utils.getAdjustedImageUrl(null, 300, 200));
	}

	@Test
	public void anUnreachableServerKeepsTheDownloadedCopy() throws Exception {
		// Sending HTTP through port 1 on the local host makes the download fail. refreshFeed then
		// returns the time it was given, 1234, and the local copy is not deleted.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "1");
		File copy = File.createTempFile("feed", ".xml");
		assertEquals(1234L, Utils.refreshFeed(null, "http://feeds.sportsnews.example/baseball/home.xml", copy.getPath(), 1234L));
		assertTrue(copy.exists());
		// Points the proxy back at AppHost's server when there is one; the proxy host stays
		// 127.0.0.1.
		if (AppHost.sServer != null)
			System.setProperty("http.proxyPort", String.valueOf(AppHost.sServer.getPort()));
	}
}
