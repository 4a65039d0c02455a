/*
 * Walks the photo galleries, the gallery dialog opened from stories, the single-photo dialog and
 * the two paths for playing video. Each test starts the app in launchApp, then opens a section
 * list and a story with AppTest's openList and openStory. It finds the ViewPager page on screen
 * with page. Header text such as "1 of 3" and the HTML loaded into each page's photo WebView show
 * which item and image are shown.
 */
package com.pelvedor.probaseball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvedor.prosportsframework.R;
import com.pelvedor.prosportsframework.activity.VideoPlayNDN;
import com.pelvedor.prosportsframework.fragments.BasicContentFragment;
import com.pelvedor.prosportsframework.fragments.BasicListFragment;
import com.pelvedor.prosportsframework.fragments.GalleryDialogFragment;
import com.pelvedor.prosportsframework.utils.Const;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** The photos and videos issue's jobs: galleries, the gallery dialog and the video player. */
@RunWith(RobolectricTestRunner.class)
public class PhotosVideosTest extends AppTest {
	/**
	 * Runs before each test, so every test starts from a freshly launched app.
	 */
	@Before
	public void launchApp() {
		start();
	}

	/** The page on screen: the one with the current item as its id, or the pager's child at its scroll position. */
	static View page(View pagerParent) {
		// Pages whose id equals their position are found directly; for position 1 that is the
		// child with id 1.
		ViewPager pager = (ViewPager) pagerParent.findViewById(R.id.view_pager);
		if (pager.findViewById(pager.getCurrentItem()) != null)
			return pager.findViewById(pager.getCurrentItem());
		// Otherwise the page on screen is the child whose left edge equals the pager's scroll
		// offset; at scroll 0 that is the child laid out at left 0.
		for (int i = 0; i < pager.getChildCount(); i++)
			if (pager.getChildAt(i).getLeft() == pager.getScrollX())
				return pager.getChildAt(i);
		// Null before any page is laid out, which is why callers wait for page to be non-null.
		return null;
	}

	/**
	 * Casts the view with that id to TextView; a missing id or a view of another type throws
	 * instead of returning.
	 */
	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	@Test
	public void aGalleryShowsItsPhotosOneAPage() {
		ListView galleries = openList("Photos", 3);
		// Rows are built through the adapter with no recycled view, so their titles can be read
		// without the list being laid out.
		assertEquals("Opening night in pictures", text(galleries.getAdapter().getView(0, null, galleries), R.id.title));
		assertEquals("Spring camp", text(galleries.getAdapter().getView(2, null, galleries), R.id.title));
		View gallery = openStory(galleries, 0).getView();
		ViewPager pager = (ViewPager) gallery.findViewById(R.id.view_pager);
		AppHost.waitFor(() -> pager.getAdapter().getCount() == 3 && page(gallery) != null, 5000);
		// The gallery pages load after the story opens, so this waits for all three photos and a
		// page on screen.
		assertTrue(AppHost.waitFor(() -> pager.getAdapter().getCount() == 3 && page(gallery) != null, 5000));
		assertEquals("1 of 3", text(gallery, R.id.header_bar_text));
		View first = page(gallery);
		assertEquals("The first pitch.", text(first, R.id.photo_caption));
		// The first photo hides its left arrow and the last photo hides its right arrow.
		assertEquals(View.GONE, first.findViewById(R.id.left_arrow_button).getVisibility());
		// Tapping a page hides its caption (INVISIBLE), and a second tap shows it again.
		first.performClick();
		assertEquals(View.INVISIBLE, first.findViewById(R.id.photo_caption).getVisibility());
		first.performClick();
		assertEquals(View.VISIBLE, first.findViewById(R.id.photo_caption).getVisibility());
		// Two right-arrow taps from photo 1 move to photo 3; the idle lets the pager settle before
		// page is read.
		first.findViewById(R.id.right_arrow_button).performClick();
		first.findViewById(R.id.right_arrow_button).performClick();
		AppHost.idle(300);
		View last = page(gallery);
		assertEquals("The walk-off celebration.", text(last, R.id.photo_caption));
		assertEquals(View.GONE, last.findViewById(R.id.right_arrow_button).getVisibility());
		assertEquals("3 of 3", text(gallery, R.id.header_bar_text));
		// The last page's HTML names the third image file.
		assertTrue(shadowOf((WebView) last.findViewById(R.id.photo)).getLastLoadDataWithBaseURL().data
				.contains("g101-3.jpg"));
	}

	/**
	 * Null while no gallery dialog is attached under this tag.
	 */
	GalleryDialogFragment galleryDialog() {
		return (GalleryDialogFragment) mActivity.getSupportFragmentManager().findFragmentByTag("photo_gallery_dialog");
	}

	@Test
	public void storyImagesOpenTheGalleryTheSlideshowOrThePhotoDialog() {
		// The third article carries a gallery, so its gallery button shows and opens a dialog of
		// three photos.
		View story = page(openStory(openList("Articles", 4), 2).getView());
		assertEquals(View.VISIBLE, story.findViewById(R.id.gallery_button).getVisibility());
		AppHost.touch(story.findViewById(R.id.gallery_button));
		assertTrue(AppHost.waitFor(() -> galleryDialog() != null && galleryDialog().getView() != null
				&& ((ViewPager) galleryDialog().getView().findViewById(R.id.view_pager)).getAdapter().getCount() == 3, 5000));
		View dialog = galleryDialog().getView();
		assertEquals("The first pitch.", text(page(dialog), R.id.photo_caption));
		assertEquals("1 of 3", text(dialog, R.id.header_bar_text));
		page(dialog).findViewById(R.id.right_arrow_button).performClick();
		AppHost.idle(300);
		assertEquals("2 of 3", text(dialog, R.id.header_bar_text));
		galleryDialog().dismiss();
		AppHost.idle(300);

		// Back leaves the story before the next section is opened.
		mActivity.onBackPressed();
		View blog = page(openStory(openList("Blogs", 4), 2).getView());
		assertEquals(View.VISIBLE, blog.findViewById(R.id.gallery_button).getVisibility());
		AppHost.touch(blog.findViewById(R.id.gallery_button));
		assertTrue(AppHost.waitFor(() -> galleryDialog() != null && galleryDialog().getView() != null, 5000));
		// A blog's images open the dialog in "Images" mode, with their two keywords and captions
		// passed as arguments, so it counts "1 of 2".
		assertEquals("Images", galleryDialog().getArguments().getString("Value"));
		assertEquals(2, galleryDialog().getArguments().getStringArrayList("keyword").size());
		assertEquals("The bullpen.", galleryDialog().getArguments().getStringArrayList("caption").get(1));
		assertEquals("1 of 2", text(galleryDialog().getView(), R.id.header_bar_text));
		galleryDialog().dismiss();
		AppHost.idle(300);

		mActivity.onBackPressed();
		// The first article has one image: it has no gallery button, and its HTML must hold the
		// image with every #NAME# placeholder filled in.
		View single = page(openStory(openList("Articles", 4), 0).getView());
		assertEquals(View.INVISIBLE, single.findViewById(R.id.gallery_button).getVisibility());
		String html = shadowOf((WebView) single.findViewById(R.id.photo)).getLastLoadDataWithBaseURL().data;
		// The (?s) flag lets .* cross line breaks, so a placeholder left on any line of the HTML
		// fails the check.
		assertTrue(html, html.contains("opener.jpg") && !html.matches("(?s).*#[A-Z]+#.*"));
		// Touching the photo opens the photo dialog with the full-size image URL and the story's
		// summary as its caption.
		AppHost.touch(single.findViewById(R.id.photo));
		DialogFragment photo = (DialogFragment) mActivity.getSupportFragmentManager().findFragmentByTag("photo_dialog");
		assertEquals("http://images.sportsnews.example/baseball/1024*768/opener.jpg", photo.getArguments().getString("url"));
		assertEquals("A walk-off single in the 11th settles a long night.", text(photo.getView(), R.id.photo_caption));
	}

	/**
	 * Opening the blog's slideshow with no gallery opened before it must still count its own two
	 * images.
	 */
	@Test
	public void aStorysSlideshowOpenedFirstCountsItsOwnImages() {
		View blog = page(openStory(openList("Blogs", 4), 2).getView());
		AppHost.touch(blog.findViewById(R.id.gallery_button));
		assertTrue(AppHost.waitFor(() -> galleryDialog() != null && galleryDialog().getView() != null, 5000));
		assertEquals("Images", galleryDialog().getArguments().getString("Value"));
		assertEquals("1 of 2", text(galleryDialog().getView(), R.id.header_bar_text));
	}

	@Test
	public void videoPagesPlayThroughTheNetworkPlayerOrTheSystemPlayer() {
		ListView videos = openList("Videos", 3);
		View video = page(openStory(videos, 0).getView());
		assertEquals("Highlights: Aces 4, Harbor City 3", text(video, R.id.title));
		assertEquals("Every run of the eleven-inning opener.", text(video, R.id.photo_caption));
		assertTrue(shadowOf((WebView) video.findViewById(R.id.photo)).getLastLoadDataWithBaseURL().data.contains("v1.jpg"));
		// The first video plays in VideoPlayNDN, which gets its id in the "vid" extra.
		video.findViewById(R.id.play_button).performClick();
		Intent ndn = shadowOf(mActivity).getNextStartedActivity();
		assertEquals(VideoPlayNDN.class.getName(), ndn.getComponent().getClassName());
		assertEquals("28561", ndn.getStringExtra("vid"));

		mActivity.onBackPressed();
		AppHost.idle(300);
		// After going back, the list view is taken again from the current content fragment instead
		// of reusing the earlier one.
		videos = ((BasicListFragment) content()).getListView();
		video = page(openStory(videos, 2).getView());
		assertEquals("Manager's press conference", text(video, R.id.title));
		// The third video goes to the system player instead, as an ACTION_VIEW with the video/mp4
		// type and its file URL.
		video.findViewById(R.id.play_button).performClick();
		Intent system = shadowOf(mActivity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, system.getAction());
		assertEquals("video/mp4", system.getType());
		assertEquals("http://media.probaseball.example/video/presser.mp4", system.getData().toString());
	}
}
