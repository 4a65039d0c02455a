/*
 * Builds the pager pages of the app: article, photo, video and home launcher views are inflated
 * from layouts, filled from DataCache items and wired with touch and click listeners. Dimensions,
 * text size, headline font and activity are static and shared by every call, so setViewDimensions
 * must run before any build or image sizes and HTML placeholders get 0. Article text becomes
 * styled HTML through buildArticleBody and, when the layout has a second body WebView, is split in
 * two around a paragraph tag by buildSplitStrings. Navigation and font changes are reported to the
 * caller through Handler messages rather than acted on here.
 */
package com.pelvedor.prosportsframework.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvedor.prosportsframework.R;
import com.pelvedor.prosportsframework.activity.MainFragmentActivity;
import com.pelvedor.prosportsframework.activity.VideoPlayNDN;
import com.pelvedor.prosportsframework.fragments.DialogFactory;
import com.pelvedor.prosportsframework.fragments.GalleryDialogFragment;
import com.pelvedor.prosportsframework.fragments.HomeLauncherFragment;
import com.pelvedor.prosportsframework.utils.BookMark;
import com.pelvedor.prosportsframework.utils.Const;
import com.pelvedor.prosportsframework.utils.DataCache;
import com.pelvedor.prosportsframework.utils.Utils;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ViewBuilder {
    /**
     * Largest width or height, in pixels, asked of the image server; buildHomeLauncherView scales
     * the longer side down to it and keeps the aspect ratio.
     */
    public static final int IMAGESERVER_SIZELIMIT = 2000;

    /**
     * Shared by all instances: each constructor call overwrites it, and
     * getBasicContentFragmentActivity returns whichever activity was passed last.
     */
    static FragmentActivity   activity;
    /**
     * Article font size written into the body HTML. It starts at 0, so the first article build
     * loads it from preferences; the text size button then cycles it.
     */
    static int         mTextSize;
    /**
     * Headline typeface loaded from assets once and reused for every article title.
     */
    static Typeface    mHeadlineFont;
    
    /**
     * Page size set through setViewDimensions; image URLs and HTML placeholders read these, so
     * they stay 0 until it is called.
     */
    static int mWidth;
    static int mHeight;

    /**
     * Must run before views are built; the values are static and apply to every later build.
     */
    static public void setViewDimensions(int width, int height){
    	mWidth = width;
    	mHeight = height;
    }

    /**
     * Returns the activity stored by the most recent constructor call, or null if none has run.
     */
    static private FragmentActivity getBasicContentFragmentActivity(){
    	return activity;
    }

    /**
     * Only stores the activity in the static field; the builder methods are static and take their
     * own activity argument.
     */
    public ViewBuilder(FragmentActivity context) {
    	activity = context;
    }

    public static int getWidth() {
    	return mWidth;
    }

    /**
     * The bookmark list is not read: the article comes from the activity's own data list at index,
     * so activity must be a MainFragmentActivity or the cast in buildArticleView throws.
     */
    public static View build(final FragmentActivity activity, final Handler handler, final LayoutInflater inflater, ArrayList <BookMark> list, final int index) {
            return buildArticleView(activity, handler, inflater, index);
    }

    public static View build(final FragmentActivity activity, final Handler handler, final LayoutInflater inflater, Const.Feed feed, final int index) {
    	// Chooses the layout by view type: ARTICLE and BOOKMARK both build article pages, VIDEO
    	// builds a video page and every other type, null included, falls through to the photo
    	// page. The feed's own data is not passed on; article and video pages read the activity's
    	// list and photo pages read Const.CONTENT_LIST.
    	Const.ViewType viewType = feed.getViewType();
        return (viewType == Const.ViewType.ARTICLE) ? buildArticleView(activity, handler, inflater, index) 
                : ((viewType == Const.ViewType.BOOKMARK) ? buildArticleView(activity, handler, inflater, index)
                        : ((viewType == Const.ViewType.VIDEO) ? buildVideoView(activity, handler, inflater, index) : buildPhotoView(activity, handler, inflater, index)));
    }
    

    /**
     * Reads the list from the hosting MainFragmentActivity, so activity must be one, and always
     * asks for recommendations.
     */
    static View buildArticleView(final FragmentActivity activity, final Handler handler, final LayoutInflater inflater, final int index) {
        final ArrayList<DataCache> dataList = ((MainFragmentActivity)activity).getData();
        return buildArticleView(activity, dataList, handler, inflater, index, true);
    }

    /**
     * Takes the list from the given feed instead of the activity and lets the caller turn the
     * recommendations widget off.
     */
    static public View buildArticleView(final FragmentActivity activity, final Handler handler, final LayoutInflater inflater,
            Const.Feed inFeed, final int index, Boolean showRecommendations) {
        final ArrayList<DataCache> dataList = inFeed.getData();
        return buildArticleView(activity, dataList, handler, inflater, index, showRecommendations);
    }
    
    /**
     * Splits article HTML between the two body WebViews. Scanning starts at the midpoint and stops
     * at the first "<p>" at or after it: firstStr gets everything before that tag unchanged,
     * lastStr gets the rest wrapped by buildArticleBodyLast with the current static mTextSize. For
     * a 100-character string with "<p>" at 62, firstStr holds characters 0 to 61 and lastStr wraps
     * 62 to 99.
     */
    static void buildSplitStrings(String sourceStr, StringBuilder firstStr,StringBuilder lastStr )
    {
        // Both builders are cleared first, so callers may pass builders that already hold text.
        firstStr.setLength(0);
        lastStr.setLength(0);
        int size = sourceStr.length();
        // Starting at size/2 keeps the first part at least half the text, and the second part
        // always begins with a paragraph tag.
        int j = size/2;
        //search for beginning of the paragraph
        while (j < size ) {
        	if(sourceStr.charAt(j) == '<')
        		if(sourceStr.charAt(j+1) == 'p')
        			if(sourceStr.charAt(j+2) == '>'){
        				firstStr.append(sourceStr.substring(0, j));
        				lastStr.append(buildArticleBodyLast(sourceStr.substring(j, size), mTextSize));
        				break;
        			}

        	j++;
        }

        // No paragraph starts in the second half: the whole text goes in the first view.
        if (firstStr.length() == 0)
        	firstStr.append(sourceStr);
    }

    /**
     * Inflates article_content and fills it for dataList[index]: recommendations, headline,
     * byline, photo or video preview, body HTML in one or two WebViews, text size button, gallery
     * and photo touch handling, and next/previous links. Being static synchronized, concurrent
     * builds take the class lock one at a time, which keeps the shared OBLayout feed data and the
     * static text size from mixing between calls. An index outside the list still yields an
     * inflated view with only the navigation links set.
     */
    static synchronized View buildArticleView(final FragmentActivity activity, final ArrayList<DataCache> dataList, final Handler handler, final LayoutInflater inflater,
            final int index, Boolean showRecommendations) {

    	// The item is handed to OBLayout before fetchRecommendations runs below, so the widget
    	// sees this page's item.
    	if (dataList != null && dataList.size() > index) {
    		//keep the item the view is created for, used by fetchRecommendations
            OBLayout.setFeedData(dataList.get(index));
        }
        final View view = inflater.inflate(R.layout.article_content, null);

        //check if there is a recommendation widget in the view
        OBLayout obLay = (OBLayout)view.findViewWithTag("recommendationsContainer_tag");
        // The widget is optional in the layout; when present it either starts fetching or is
        // removed with GONE so it takes no space.
        if (obLay != null){
            if (showRecommendations){
                obLay.fetchRecommendations(view.getContext());
            }
            else {
            	obLay.setVisibility(View.GONE);
            }
        }
        // Cleared even when the widget was missing or hidden, so the shared value never outlives
        // this call.
        OBLayout.clearFeedData();


    	final TextView title = (TextView) view.findViewById(R.id.title);

    	// Created lazily on the first article build; if Const.FONT_HEADLINE is null the field
    	// stays null, the check repeats on every build and titles keep the layout's typeface.
    	if (mHeadlineFont == null) {
    	    if (Const.FONT_HEADLINE != null) {
    	        mHeadlineFont = Typeface.createFromAsset(activity.getAssets(), Const.FONT_HEADLINE);
    	    }
    	}

    	if (mHeadlineFont != null) {
    	    title.setTypeface(mHeadlineFont);
    	}
    	
    	// Touches on title, byline, caption and body close the navigation list, then fall through
    	// to normal handling because the listener returns false.
    	title.setOnTouchListener(new NavCloseListener(activity));

    	final TextView byLine = (TextView) view.findViewById(R.id.byline);
    	byLine.setOnTouchListener(new NavCloseListener(activity));
        final ProgressWebView body =  (ProgressWebView) view.findViewById(R.id.body);
        //this will be used only if content is in two pages
        final ProgressWebView body_next =  (ProgressWebView) view.findViewWithTag("body_next_tag");

        final TextView photoCaption = (TextView) view.findViewById(R.id.photo_caption);
        photoCaption.setOnTouchListener(new NavCloseListener(activity));

        body.setOnTouchListener(new NavCloseListener(activity));
        if (body_next != null){
        	body_next.setOnTouchListener(new NavCloseListener(activity));
        }

        final ProgressWebView photo = (ProgressWebView) view.findViewById(R.id.photo);
        photo.init(handler, index);
        photo.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // This color shows until image HTML is loaded, which switches the background to
        // transparent below.
        photo.setBackgroundColor(activity.getResources().getColor(R.color.article_photo_bg));

        if (dataList != null && dataList.size() > index) {
            final DataCache data = dataList.get(index);
            String  html = null;

            // On large screens the image URL is resized to the photo area and a share button is
            // wired; on other screens the raw URL is used with the full page width.
            if (Const.IS_LARGE_SCREEN == true) {
                final ImageButton shareButton = (ImageButton) view.findViewById(R.id.share_button);
                if (shareButton != null) {
                    shareButton.setOnClickListener(new ShareButtonOnClickListener(activity, data.mLink, data.mTitle, data.mDescription, data.mWss, data.mGuid));
                }

                if (data.mImageUrl != null && data.mImageUrl.length() > 0) {
                    int width  = mWidth;
                    // Default height is 65% of the page. With mHeight 1200 it is 780 by default,
                    // 480 in landscape on a large-size screen and 600 in portrait.
                    int height = (int) Math.round(mHeight * 0.65);
                    final      Configuration config = activity.getResources().getConfiguration();
                    final int  orientation          = config.orientation;
                    final ViewGroup.LayoutParams params  = photo.getLayoutParams();

                    if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        // Landscape mode
                        width = params.width;
                        final Configuration conf = view.getResources().getConfiguration();
                        if ((conf.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
                            // 7 inch tablet
                            height = (int) Math.round(mHeight * 0.4);
                        }
                    }
                    else {
                        // Portrait mode
                        height = mHeight/2;
                    }

                    // The resized URL may be null, in which case html stays null and the photo
                    // takes the video or hidden branch below.
                    final String url = Utils.getAdjustedImageUrl(data.mImageUrl, width, height);
                    if (url != null) {
                        html = Const.IMAGE_HTML.replace("#URL#", url);
                        html = html.replace("#WIDTH#", String.valueOf(width));
                    }
                }
            }
            else {
                if (data.mImageUrl != null && data.mImageUrl.length() > 0) {
                    html = Const.IMAGE_HTML.replace("#URL#", data.mImageUrl);
                    html = html.replace("#WIDTH#", String.valueOf(mWidth));
                }
            }

            final View photoLayout = view.findViewById(R.id.photo_layout);

            // Three outcomes: an image is shown; with no image but a video URL the video
            // background is used; with neither, the photo and its layout are set GONE so they take
            // no space.
            if (html != null) {
                photo.setBackgroundResource(R.color.transparent);
                photo.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
                photo.setVisibility(View.VISIBLE);

                if (photoLayout != null) {
                    photoLayout.setVisibility(View.VISIBLE);
                }
            }
            else if (data.mVideoUrl != null && data.mVideoUrl.length() > 0) {
                photo.setBackgroundResource(Const.RESOURCE_ID_VIDEO_BG);
                photo.setBackgroundColor(Color.TRANSPARENT);
            }
            else {
                photo.setVisibility(View.GONE);

                if (photoLayout != null) {
                    photoLayout.setVisibility(View.GONE);
                }
            }

            // Html.fromHtml renders tags and entities in the title and byline as styled text.
            title.setText(Html.fromHtml(data.mTitle));
            byLine.setText(Html.fromHtml(data.mByLine));

            // Any size below 21, the initial 0 included, reloads the stored preference, whose
            // default is 21; once loaded the static value is reused by later pages.
            if (mTextSize < 21) {
                final SharedPreferences prefs = activity.getSharedPreferences("prefs.dat", Context.MODE_PRIVATE);
                mTextSize = prefs.getInt("prefs_font_size", 21);
            }

            if (body != null) {
                // The body HTML carries the date and the current mTextSize.
                final String articleBody = buildArticleBody(data.mDate, data.mBody, mTextSize);
                WebSettings wbset = body.getSettings();
                wbset.setJavaScriptEnabled(true);
                wbset.setDomStorageEnabled(true);

                // Without a second WebView in the layout the whole article goes into body.
                if (body_next == null){
                    body.setBackgroundColor(Color.TRANSPARENT);
                    body.shouldOverrideUrlLoading(false);
                    body.loadDataWithBaseURL(null, articleBody, "text/html", "UTF-8", null);
                }
                else {
 
                	// Counts paragraph tags in the finished HTML. buildArticleBody always puts two
                	// after the date and conditionHtml turns every newline into one, so five lines
                	// of text after a one-line date give at least six.
                	int substrCount = Utils.countSubstring("<p>", articleBody);
                	WebSettings wbsetnext = body_next.getSettings();
                    wbsetnext.setJavaScriptEnabled(true);
                    wbsetnext.setDomStorageEnabled(true);
                   
                    // Below Const.YM_MINPARAGRAPHCOUNT paragraph tags the article is not split.
                    if (substrCount < Const.YM_MINPARAGRAPHCOUNT){
                    	//only the first WebView is used
                    	body.setBackgroundColor(Color.TRANSPARENT);
                        body.shouldOverrideUrlLoading(true);
                    	body.loadDataWithBaseURL(null, articleBody, "text/html", "UTF-8", null);
                    	body_next.setVisibility(View.GONE);
                    	//hide the ad view as there is not too much content
                    	View ymAdView = view.findViewWithTag("webview_content_center_tag");
                    	if (ymAdView != null)
                    	    ymAdView.setVisibility(View.GONE);
                      
                    } else {
                    	// Long articles are split at the first paragraph after the midpoint; the
                    	// first part goes into body and the rest into body_next.
                    	StringBuilder firstString = new StringBuilder();
                    	StringBuilder lastString = new StringBuilder();

                    	buildSplitStrings(articleBody, firstString, lastString);
                    	body.setBackgroundColor(Color.TRANSPARENT);
                        body.shouldOverrideUrlLoading(true);
                    	body.loadDataWithBaseURL(null, firstString.toString(), "text/html", "UTF-8", null);
                    	body_next.setBackgroundColor(Color.TRANSPARENT);
                    	body_next.shouldOverrideUrlLoading(true);
                    	body_next.loadDataWithBaseURL(null, lastString.toString(), "text/html", "UTF-8", null);
                    }
                }

                // The button exists only in some layouts; its listener captures data, body and
                // body_next, so it always refreshes this page's article.
                final Button textSizeButton = (Button) view.findViewById(R.id.text_size_button);
                if (textSizeButton != null) {
                    textSizeButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Cycles the size in steps of 3: 21, 24, 27, 30, 33, 36, 39, then back
                            // to 21. A stored value above 39 also resets to 21 on the next press.
                            if (mTextSize < 39) {
                                mTextSize += 3;
                            }
                            else {
                                mTextSize = 21;
                            }

                            // The new size is saved under the same key the builder reads while the
                            // static size is below 21, such as after a process restart.
                            final SharedPreferences prefs  = v.getContext().getSharedPreferences("prefs.dat", Context.MODE_PRIVATE);
                            final SharedPreferences.Editor editor = prefs.edit();
                            editor.putInt("prefs_font_size", mTextSize);
                            editor.commit();

                            // The handler is told about the change before this page reloads; how
                            // other pages respond is up to the handler.
                            Message msg = Message.obtain(
                                    handler,
                                    Const.Msg.MESSAGE_FONT_SIZE_CHANGED.ordinal()
                                    );
                            handler.sendMessage(msg);

                            // Rebuilds only this page's body; the split path is taken whenever
                            // body_next exists in the layout.
                            final String articleBody = buildArticleBody(data.mDate, data.mBody, mTextSize);

                            if (body_next == null){
                            	body.loadDataWithBaseURL(null, articleBody, "text/html", "UTF-8", null);
                            }
                            else {
                            	StringBuilder firstString = new StringBuilder();  
                                StringBuilder lastString = new StringBuilder();

                                buildSplitStrings(articleBody, firstString, lastString);
                                body.loadDataWithBaseURL(null, firstString.toString(), "text/html", "UTF-8", null);
                            	body_next.loadDataWithBaseURL(null, lastString.toString(), "text/html", "UTF-8", null);
                            }
                        }
                    });
                }
            }

            // The page's view id is set to its list position.
            view.setId(index);
            final ImageButton galleryButton = (ImageButton) view.findViewById(R.id.gallery_button);
            // The gallery button starts hidden and becomes visible only when a gallery id or more
            // than one image exists below.
            galleryButton.setVisibility(View.INVISIBLE);

            // Without a caption the layout's caption text is left as it is.
            if (data.mCaption != null && data.mCaption.length() > 0) {
                photoCaption.setText(Html.fromHtml(data.mCaption));
            }

            final ImageButton playButton = (ImageButton) view.findViewById(R.id.play_button);
            if (playButton != null) {
                playButton.setVisibility(View.INVISIBLE);
            }

            // isVideo stops the gallery and single-image listeners from replacing the video touch
            // listener set next on the photo.
            boolean isVideo = false;

            if (data.mVideoUrl != null && data.mVideoUrl.length() > 0) {
                if (playButton != null) {
                    playButton.setVisibility(View.VISIBLE);
                    playButton.setOnClickListener(new VideoOnClickListener(activity, data.mVideoUrl));
                }

                // Touching the video preview closes the navigation list, mirrors the pressed state
                // on the play button and clicks it on release; it returns false so the WebView
                // still gets the touch. It needs the layout to have a play button.
                photo.setOnTouchListener(new View.OnTouchListener() {
            		public boolean onTouch(View v, MotionEvent event) {
            			final android.support.v4.app.Fragment navFragment = activity.getSupportFragmentManager().findFragmentById(R.id.nav_list_fragment);
            			if(navFragment.getView().getVisibility() == View.VISIBLE){
    	          			navFragment.getView().setVisibility(View.GONE);
    	          		}
            			
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            playButton.setPressed(true);
                        }
                        else if (event.getAction() == MotionEvent.ACTION_UP) {
                            playButton.setPressed(false);
                            playButton.performClick();
                        }
                        return false;
                    }
                });

                isVideo = true;
            }

            // Touch priority: a gallery id opens the gallery dialog from the button and, unless a
            // video owns the photo, from the photo too; more than one image opens the image dialog
            // from the button only; otherwise a single image opens the photo dialog with its
            // description, or its caption if there is none. mImageList must not be null here.
            if (data.mGalleryId != null && data.mGalleryId.length() > 0) {
                galleryButton.setVisibility(View.VISIBLE);
                galleryButton.setOnTouchListener ( new PhotoOnTouchListener(activity.getSupportFragmentManager(), data.mGalleryId) );

                if (!isVideo) {
                    photo.setOnTouchListener ( new PhotoOnTouchListener(activity.getSupportFragmentManager(), data.mGalleryId) );
                }
            }
            else if ( data.mImageList.size() > 1) {
                galleryButton.setVisibility(View.VISIBLE);
                galleryButton.setOnTouchListener ( new PhotoOnTouchListener(activity.getSupportFragmentManager(), data.mImageList, data.mCaptionList) );
            }
            else {
                if ( data.mImageUrl != null && data.mImageUrl.length() > 0 ) {
                    if ( isVideo == false ) {
                        // With neither description nor caption the photo gets no touch listener.
                        if (data.mDescription != null && data.mDescription.length() > 0) {
                            photo.setOnTouchListener ( new PhotoOnTouchListener(activity.getSupportFragmentManager(), data.mImageUrl, data.mDescription) );
                        }
                        else {
                            if (data.mCaption != null && data.mCaption.length() > 0) {
                                photo.setOnTouchListener ( new PhotoOnTouchListener(activity.getSupportFragmentManager(), data.mImageUrl, data.mCaption) );
                            }
                        }
                    }
                }
            }
        }

        // Next and previous links are optional in the layout. They only post
        // MESSAGE_GOTO_NEXT_ARTICLE or MESSAGE_GOTO_PREV_ARTICLE; paging is done by whoever owns
        // the handler. Hidden links use INVISIBLE, so they keep their space.
        final RelativeLayout nextArticle = (RelativeLayout) view.findViewById(R.id.next_article_button);
        if (nextArticle != null) {
            // Shown only when an item exists after this one; its title previews the next article.
            if (dataList != null && dataList.size() > (index + 1)) {
            	nextArticle.setVisibility(View.VISIBLE);
                final DataCache nextData = dataList.get(index + 1);

                final TextView nextTitle = (TextView) view.findViewById(R.id.next_article_title);
                nextTitle.setText(nextData.mTitle);

                nextArticle.setOnClickListener(new View.OnClickListener () {
                    @Override
                    public void onClick(View view) {
                        Message msg = Message.obtain(
                                handler,
                                Const.Msg.MESSAGE_GOTO_NEXT_ARTICLE.ordinal()
                                );
                        handler.sendMessage(msg);
                    }
                });
            }
            else {
            	nextArticle.setVisibility(View.INVISIBLE);
            }
        }

        final RelativeLayout prevArticle = (RelativeLayout) view.findViewById(R.id.prev_article_button);
        if (prevArticle != null) {
            // The first page, index 0, never shows a previous link.
            if (dataList != null && index > 0 && dataList.size() > (index - 1)) {
                final DataCache prevData = dataList.get(index - 1);

                final TextView prevTitle = (TextView) view.findViewById(R.id.prev_article_title);
                prevTitle.setText(prevData.mTitle);

                prevArticle.setVisibility(View.VISIBLE);

                prevArticle.setOnClickListener(new View.OnClickListener () {
                    @Override
                    public void onClick(View view) {
                        Message msg = Message.obtain(
                                handler,
                                Const.Msg.MESSAGE_GOTO_PREV_ARTICLE.ordinal()
                                );
                        handler.sendMessage(msg);
                    }
                });
            }
            else {
            	prevArticle.setVisibility(View.INVISIBLE);
            }
        }

        return view;
    }

    /**
     * Wraps the article in a div that sets font size and text color. The color is
     * Const.COLOR_ARTICLE_TEXT read as hex with an optional leading '#'; for "#336699" the shifts
     * give red 51, green 102 and blue 153, so the style reads rgba(51,102,153,1.0). Only the low
     * 24 bits are used, so leading alpha digits are dropped. Tables that already have a style
     * attribute get the same size and color put in front of it.
     */
    static String buildArticleBody(final String articleDate, final CharSequence articleText, final int textSize) {
        long  color    = Long.parseLong(Const.COLOR_ARTICLE_TEXT.replaceFirst("^#", ""), 16);
        long  red      = (color >> 16) & 0xFF;
        long  green    = (color >> 8) & 0xFF;
        long  blue     = (color >> 0) & 0xFF;
        final String htmlColor = "rgba(" + red +"," + green + "," + blue + ",1.0)";

        String bodyHtml = "<div style=\"font-size:" + textSize + ";color:" + htmlColor + ";\">";
        // Two paragraph tags separate the date from the text; the paragraph count and
        // buildSplitStrings both see them.
        bodyHtml += conditionHtml(articleDate) + "<p><p>";
        bodyHtml += conditionHtml(articleText.toString());
        bodyHtml = bodyHtml.replace("<table style=\"", "<table style=\"font-size:" + textSize + ";color:" + htmlColor + ";");
        bodyHtml += "</div>";

        return bodyHtml;
    }

    /**
     * Wraps the second half of a split article in the same styled div as buildArticleBody, with no
     * date and no second conditionHtml pass, as the text it gets here already went through
     * buildArticleBody.
     */
    static String buildArticleBodyLast(final String articleText, final int textSize) {
        long  color    = Long.parseLong(Const.COLOR_ARTICLE_TEXT.replaceFirst("^#", ""), 16);
        long  red      = (color >> 16) & 0xFF;
        long  green    = (color >> 8) & 0xFF;
        long  blue     = (color >> 0) & 0xFF;
        final String htmlColor = "rgba(" + red +"," + green + "," + blue + ",1.0)";

        String bodyHtml = "<div style=\"font-size:" + textSize + ";color:" + htmlColor + ";\">";
        bodyHtml += articleText;
        bodyHtml = bodyHtml.replace("<table style=\"", "<table style=\"font-size:" + textSize + ";color:" + htmlColor + ";");
        bodyHtml += "</div>";

        return bodyHtml;
    }

    /**
     * Prepares text for loadDataWithBaseURL: '#' and '%' are percent-encoded, backslashes are
     * replaced and each newline becomes a "<p>" tag, which is what makes line breaks count as
     * paragraphs for counting and splitting.
     */
    static String conditionHtml(final String html) {
        String str = html.replace("#","%23");
        str        = str.replace("%","%25");
        str        = str.replace("\\",  "%27");
        return str.replace("\n",  "<p>");    //line feed
    }

    /**
     * Photo pages always come from the PHOTO_GALLERY list in Const.CONTENT_LIST, whatever feed the
     * caller is on.
     */
    static View buildPhotoView(final FragmentActivity activity, final Handler handler, final LayoutInflater inflater, final int index) {
        final ArrayList<DataCache> dataCache = Const.CONTENT_LIST.getData(Const.FeedType.PHOTO_GALLERY);
        return buildPhotoView(activity, dataCache, handler, inflater, index);
    }

    /**
     * Builds one page of an image dialog from parallel lists: captionList must have an entry at
     * every index imagesList has, or get throws. An index past the end returns the inflated layout
     * with no image, caption or tap handling.
     */
    static public View buildPhotoView(final FragmentActivity activity, final ArrayList<String> imagesList, final ArrayList<String> captionList, final Handler handler, final LayoutInflater inflater, final int index) {
        final View view = inflater.inflate(R.layout.photo_content, null);
        view.setBackgroundColor(Color.parseColor("#aa000000"));

        final ProgressWebView photo = (ProgressWebView) view.findViewById(R.id.photo);
        photo.init(handler, index);
        photo.setFadeIn(true);
        photo.setOnTouchListener(new EmbeddedWebviewOnTouchListener());
        final TextView photoCaption = (TextView) view.findViewById(R.id.photo_caption);

        if (imagesList.size() > index) {
            ImageButton rightArrow = (ImageButton) view.findViewById(R.id.right_arrow_button);
            ImageButton leftArrow  = (ImageButton) view.findViewById(R.id.left_arrow_button);

            // The right arrow shows only when another image follows and the left only after the
            // first; at the ends the arrows are GONE.
            if (imagesList.size() > (index + 1) && rightArrow != null) {
                rightArrow.setVisibility(View.VISIBLE);
            }
            else if (rightArrow != null) {
                rightArrow.setVisibility(View.GONE);
            }

            if (index > 0 && leftArrow != null) {
                leftArrow.setVisibility(View.VISIBLE);
            }
            else if (leftArrow != null) {
                leftArrow.setVisibility(View.GONE);
            }

            String url  = null;
            String html = null;
            if (imagesList.get(index) != null && imagesList.get(index).length() > 0) {
                // Requested at the full page size; an empty or null entry leaves url and html
                // null.
                url = Utils.getAdjustedImageUrl(imagesList.get(index), mWidth, mHeight);
            }

            final String caption = (captionList.get(index) != null && captionList.get(index).length() > 0)
                    ? captionList.get(index) : "";
            photoCaption.setText(caption);

            if (url != null) {
                // HTML_IMAGE_CENTERED placeholders are filled in turn: #URL#, then #WIDTH# and
                // #HEIGHT# with the page size, then #COLOR# with the photo background.
                html = Const.HTML_IMAGE_CENTERED.replace("#URL#", url );
            }

            if (html != null) {
                html = html.replace("#WIDTH#", String.valueOf(mWidth));
                html = html.replace("#HEIGHT#", String.valueOf(mHeight));
            }

            if (Const.IS_LARGE_SCREEN == true) {
                final ImageButton shareButton = (ImageButton) view.findViewById(R.id.share_button);
                if (shareButton != null) {
                    // Image pages share the image URL and use the caption as both title and
                    // description.
                    shareButton.setOnClickListener(new ShareButtonOnClickListener(activity, url, caption, caption, null, null));
                }
            }

            if (html != null) {
                html = html.replace("#COLOR#", Const.COLOR_PHOTO_BACKGROUND);
                Log.w("Photo HTML", html);
            }
            photo.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
            photo.setBackgroundColor(Color.TRANSPARENT);
            photo.setInitialScale(100);
            photo.getSettings().setLoadWithOverviewMode(true);

            // A tap on the page toggles the caption between VISIBLE and INVISIBLE; a GONE caption
            // is left as it is.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int visibility = photoCaption.getVisibility();

                    if (visibility == View.VISIBLE) {
                        photoCaption.setVisibility(View.INVISIBLE);
                    }
                    else if (visibility == View.INVISIBLE) {
                        photoCaption.setVisibility(View.VISIBLE);
                    }
                }
            });

            view.setId(index);
        }

        return view;
    }

    /**
     * Same page as the list-based overload, but image and caption come from a DataCache item: the
     * caption prefers mDescription over mCaption and the image prefers mLink over mImageUrl. On
     * large screens activity is cast to FragmentActivity for the share listener, so it must be one
     * there.
     */
    static public View buildPhotoView(final Activity activity, final ArrayList<DataCache> dataCache, final Handler handler, final LayoutInflater inflater, final int index) {
        final View view = inflater.inflate(R.layout.photo_content, null);
        view.setBackgroundColor(Color.parseColor("#aa000000"));

        final ProgressWebView photo = (ProgressWebView) view.findViewById(R.id.photo);
        photo.init(handler, index);
        photo.setFadeIn(true);
        photo.setOnTouchListener(new EmbeddedWebviewOnTouchListener());
        final TextView photoCaption = (TextView) view.findViewById(R.id.photo_caption);

        if (dataCache.size() > index) {
            final ImageButton rightArrow = (ImageButton) view.findViewById(R.id.right_arrow_button);
            final ImageButton leftArrow  = (ImageButton) view.findViewById(R.id.left_arrow_button);

            if (dataCache.size() > (index + 1) && rightArrow != null) {
                rightArrow.setVisibility(View.VISIBLE);
            }
            else if (rightArrow != null) {
                rightArrow.setVisibility(View.GONE);
            }

            if (index > 0 && leftArrow != null) {
                leftArrow.setVisibility(View.VISIBLE);
            }
            else if (leftArrow != null) {
                leftArrow.setVisibility(View.GONE);
            }

            final DataCache data = dataCache.get(index);

            CharSequence caption = "";
            if (data.mDescription != null && data.mDescription.length() > 0) {
                caption = Html.fromHtml(data.mDescription);
            }
            else if (data.mCaption != null && data.mCaption.length() > 0) {
                caption = Html.fromHtml(data.mCaption);
            }

            photoCaption.setText(caption);

            String url  = null;
            String html = null;
            if (data.mLink != null && data.mLink.length() > 0) {
                url = Utils.getAdjustedImageUrl(data.mLink, mWidth, mHeight);
            }
            else if (data.mImageUrl != null && data.mImageUrl.length() > 0) {
                url = Utils.getAdjustedImageUrl(data.mImageUrl, mWidth, mHeight);
            }

            if (url != null) {
                html = Const.HTML_IMAGE_CENTERED.replace("#URL#", url );
            }

            if (html != null) {
                html = html.replace("#WIDTH#", String.valueOf(mWidth));
                html = html.replace("#HEIGHT#", String.valueOf(mHeight));
            }

            if (Const.IS_LARGE_SCREEN == true) {
                final ImageButton shareButton = (ImageButton) view.findViewById(R.id.share_button);
                if (shareButton != null) {
                    shareButton.setOnClickListener(new ShareButtonOnClickListener((FragmentActivity)activity, url, caption.toString(), caption.toString(), null, null));
                }
            }

            if (html != null) {
                html = html.replace("#COLOR#", Const.COLOR_PHOTO_BACKGROUND);
                Log.w("Photo HTML", html);
            }
            photo.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
            photo.setBackgroundColor(Color.TRANSPARENT);
            photo.setInitialScale(100);
            photo.getSettings().setLoadWithOverviewMode(true);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final int visibility = photoCaption.getVisibility();

                    if (visibility == View.VISIBLE) {
                        photoCaption.setVisibility(View.INVISIBLE);
                    }
                    else if (visibility == View.INVISIBLE) {
                        photoCaption.setVisibility(View.VISIBLE);
                    }
                }
            });

            view.setId(index);
        }

        return view;
    }

    /**
     * Run once the page is in the pager: the arrows move the pager one item and stop at either
     * end.
     */
    static public void finishGalleryItemView(final View view, final ViewPager viewPager) {
        final ImageButton rightButton = (ImageButton) view.findViewById(R.id.right_arrow_button);
        final ImageButton leftButton  = (ImageButton) view.findViewById(R.id.left_arrow_button);

        if (rightButton != null) {
            rightButton.setOnClickListener(new NextPrevOnClickListener(viewPager, true));
        }

        if (leftButton != null) {
            leftButton.setOnClickListener(new NextPrevOnClickListener(viewPager, false));
        }
    }

    /**
     * Builds a video page from the hosting MainFragmentActivity's list, so activity must be one.
     * The preview image URL is used as given, without resizing. Touching the preview opens the URL
     * directly as video/mp4, while the play button goes through VideoOnClickListener, which can
     * open VideoPlayNDN instead.
     */
    static View buildVideoView(final Activity activity, final Handler handler, final LayoutInflater inflater, final int index) {
        final View view = inflater.inflate(R.layout.video_content, null);

        final TextView title = (TextView) view.findViewById(R.id.title);

        final ProgressWebView photo = (ProgressWebView) view.findViewById(R.id.photo);
        photo.init(handler, index);

        final TextView photoCaption = (TextView) view.findViewById(R.id.photo_caption);
        final ArrayList<DataCache> dataCache = ((MainFragmentActivity)activity).getData();

        if (dataCache.size() > index) {
            final DataCache data = dataCache.get(index);
            title.setText(data.mTitle);
            photoCaption.setText(data.mDescription);

            // mImageUrl must be non-null here, or replace throws.
            String html = Const.IMAGE_HTML.replace("#URL#", data.mImageUrl);
            html = html.replace("#WIDTH#", String.valueOf(mWidth));
            html = html.replace("#HEIGHT#", String.valueOf(mHeight));
            photo.setBackgroundColor(Color.TRANSPARENT);
            photo.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
            photo.setInitialScale(100);

            final String url = data.mVideoUrl;
            final View playButton = view.findViewById(R.id.play_button);
            photo.setOnTouchListener ( new VideoOnTouchListener(activity, url) );
            playButton.setOnClickListener ( new VideoOnClickListener(activity, url) );
        }

        return view;
    }

    /**
     * Fills a recycled home launcher holder with one item's picture and title. The requested size
     * is capped at IMAGESERVER_SIZELIMIT on its longer side with the ratio kept, and imageScale
     * grows by the same factor. Example: 3000 by 1500 becomes 2000 by 1000 with imageScale 150, so
     * setInitialScale enlarges it back toward 3000; 1080 by 1920 stays as is with scale 100.
     */
    static public HomeLauncherFragment.HomeViewHolder buildHomeLauncherView(HomeLauncherFragment.HomeViewHolder viewHolder, final View parent, final DataCache data, int width, int height) {
        String   html       = null;
        int      imageScale = 100;

        if (width > height) {
            if (width > IMAGESERVER_SIZELIMIT) {
                final int tempWidth = width;
                final int tempHeight = height;
                width  = IMAGESERVER_SIZELIMIT;
                // Multiplying before dividing keeps integer math exact enough: 2000 * 1500 / 3000
                // gives 1000.
                height = IMAGESERVER_SIZELIMIT * tempHeight/tempWidth;
                imageScale = tempWidth * 100 / IMAGESERVER_SIZELIMIT;
            }
        }
        else {
            if (height > IMAGESERVER_SIZELIMIT) {
                final int tempWidth = width;
                final int tempHeight = height;
                height = IMAGESERVER_SIZELIMIT;
                width  = IMAGESERVER_SIZELIMIT * tempWidth/tempHeight;
              imageScale = tempHeight * 100 / IMAGESERVER_SIZELIMIT;
            }
        }

        final String url = Utils.getAdjustedImageUrl(data.mImageUrl, width, height);
        if (url != null) {
            html = Const.IMAGE_HTML.replace("#URL#", url );
            html = html.replace("#WIDTH#", String.valueOf(width));
            html = html.replace("#HEIGHT#", String.valueOf(height));
        }

        // Small screens skip the resized URL and show the original image at a fixed 300 pixel
        // width; only large screens use the scaled HTML and imageScale.
        if (Const.IS_LARGE_SCREEN == false) {
            int imageDisplayWidth = 300;
            String smallScreenHtml = "<html><head><meta name=\"viewport\"\"content=\"width="+imageDisplayWidth+", initial-scale=0.65 \" /></head>";
            smallScreenHtml += "<body><center><img width=\"" + imageDisplayWidth + "\" src=\"" + data.mImageUrl + "\" /></center></body></html>"; 
            viewHolder.mPhoto.loadData(smallScreenHtml, "text/html", null);
        }
        else {
            viewHolder.mPhoto.setInitialScale(imageScale);
            viewHolder.mPhoto.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
        }

        // All home photos share mHomePhotoHandler, and their index is always 0.
        viewHolder.mPhoto.init(mHomePhotoHandler, 0);
        viewHolder.mPhoto.setOnTouchListener(new EmbeddedWebviewOnTouchListener());
        viewHolder.mPhoto.setBackgroundColor(Color.parseColor("#00000000"));

        viewHolder.mTitle.setText(Html.fromHtml(data.mTitle));

        return viewHolder;
    }

    /**
     * Created when the class is initialised; the no-argument Handler binds to that thread's
     * Looper, so the class must first be used on a thread that has one. Only
     * MESSAGE_WEBVIEW_PAGE_FINISHED is handled, by clearing the WebView's background once its page
     * has loaded.
     */
    static Handler mHomePhotoHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            switch (Const.Msg.int2Enum(msg.what)) {
                case MESSAGE_WEBVIEW_PAGE_FINISHED: {
                    // msg.obj is checked because the message may carry something other than a
                    // WebView.
                    if (msg.obj instanceof WebView) {
                        final WebView webView = (WebView) msg.obj;
                        webView.setBackgroundResource(R.color.transparent);
                    }
                    break;
                }

            }
        }
    };

    /**
     * Lets a WebView pass short taps to its parent layout. DOWN records the raw screen position;
     * on UP or CANCEL, if the finger moved under 10 pixels on both axes, the parent's performClick
     * runs and the event is consumed. Down at (100,200) and up at (105,195) is a tap; up at
     * (115,200) is a drag left to the WebView. One position is kept per instance, so each view
     * needs its own listener.
     */
    static class EmbeddedWebviewOnTouchListener implements View.OnTouchListener {
        Point	mPosition = new Point();

        @Override
        public boolean onTouch(final View v, final MotionEvent event) {
            final ViewGroup layout = (ViewGroup) v.getParent();

            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                mPosition.x = (int) event.getRawX();
                mPosition.y = (int) event.getRawY();
            }

            if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                final Point position = new Point((int) event.getRawX(), (int) event.getRawY());

                if (Math.abs(mPosition.x - position.x) < 10 && Math.abs(mPosition.y - position.y) < 10) {
                    if (layout != null) {
                        layout.performClick();
                        return true;

                    }
                }
            }

            return false;
        }
    }

    /**
     * Moves the pager one page forward or back and does nothing at the first or last page; the
     * pager's adapter must already be set.
     */
    static class NextPrevOnClickListener implements View.OnClickListener {
        boolean	mForward;
        ViewPager	mViewPager;

        public NextPrevOnClickListener(final ViewPager viewPager, final boolean forward) {
            mForward    = forward;
            mViewPager  = viewPager;
        }

        @Override
        public void onClick(final View v) {
            final int currentItem = mViewPager.getCurrentItem();
            final int size = mViewPager.getAdapter().getCount();

            if (mForward && currentItem < (size - 1)) {
                mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
            }
            else if (!mForward && currentItem > 0) {
                mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1);
            }
        }
    }

    /**
     * Hides the navigation list fragment on any touch and returns false so the touched view still
     * handles the event. The activity must host a fragment with id nav_list_fragment that has a
     * view.
     */
    static class NavCloseListener implements View.OnTouchListener {
        FragmentActivity mActivity;

        public NavCloseListener(final FragmentActivity activity) {
            mActivity = activity;
        }

        @Override
        public boolean onTouch(final View v, final MotionEvent event) {
            android.support.v4.app.Fragment navFragment = mActivity.getSupportFragmentManager().findFragmentById(R.id.nav_list_fragment);
			if(navFragment.getView().getVisibility() == View.VISIBLE){
				navFragment.getView().setVisibility(View.GONE);
			}
            return false;
        }
    }
    
 
    /**
     * One listener for four kinds of tap targets; the constructor used decides which fields are
     * set, and onTouch checks them in a fixed order on finger release.
     */
    static class PhotoOnTouchListener implements View.OnTouchListener {
        String	mUrl;
        String	mCaption;
        String	mId;
        Activity mActivity;
        FragmentManager mFragmentManager;
        ArrayList<String> mImageList;
        ArrayList<String> mCaptionList;

        /**
         * Gallery by id: opens GalleryDialogFragment with the id and Value "Gallery".
         */
        public PhotoOnTouchListener(final FragmentManager fragmentManager, final String galleryIdString) {
            mId = galleryIdString;
            mFragmentManager = fragmentManager;
        }

        /**
         * Single image: opens DialogFactory with the URL and caption after closing the navigation
         * list.
         */
        public PhotoOnTouchListener(final FragmentManager fragmentManager, final String url, final String caption) {
            mFragmentManager = fragmentManager;
            mUrl     = url;
            mCaption = caption;
        }

        /**
         * The only form that leaves mFragmentManager null, so its URL is opened as video/mp4
         * through an ACTION_VIEW intent.
         */
        public PhotoOnTouchListener(final Activity activity, final String url) {
            mActivity = activity;
            mUrl      = url;
        }

        /**
         * Image list: opens GalleryDialogFragment with the images under "keyword", captions under
         * "caption" and Value "Images".
         */
        public PhotoOnTouchListener(final FragmentManager fragmentManager, final ArrayList <String> imageList, final ArrayList <String> captionList) {
            mFragmentManager = fragmentManager;
            mImageList       = imageList;
            mCaptionList     = captionList;
            
        }

        @Override
        public boolean onTouch(final View v, final MotionEvent event) {
            // Order matters: mId wins over the image list, both win over the single-image dialog,
            // which needs mFragmentManager, and that wins over the activity branch. The activity
            // branch returns false even after starting the intent.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (mId != null) {
                    final Bundle args = new Bundle();
                    args.putString("id", mId);
                	args.putString("Value", "Gallery");

                    final GalleryDialogFragment dialog = new GalleryDialogFragment();
                    dialog.setArguments(args);

                    dialog.show(mFragmentManager, "photo_gallery_dialog");
                    return true;
                }
                else if (mImageList != null){
                    final Bundle args = new Bundle();
                	args.putStringArrayList("keyword", mImageList);
                	args.putStringArrayList("caption", mCaptionList);
                	args.putString("Value", "Images");

                    final GalleryDialogFragment dialog = new GalleryDialogFragment();
                    dialog.setArguments(args);

                    dialog.show(mFragmentManager, "photo_gallery_dialog");
                    return true;
                }
                else if (mFragmentManager != null) {
    				android.support.v4.app.Fragment navFragment = mFragmentManager.findFragmentById(R.id.nav_list_fragment);
        			if(navFragment.getView().getVisibility() == View.VISIBLE){
	          			navFragment.getView().setVisibility(View.GONE);
	          		}

                    final Bundle args = new Bundle();
                    args.putString("dlg_msg", mCaption);
                    args.putString("url", mUrl);

                    final DialogFactory dialog = new DialogFactory();
                    dialog.setArguments(args);

                    dialog.show(mFragmentManager, "photo_dialog");

                    return true;
                }
                else if (mActivity != null) {
                    final Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.parse(mUrl),"video/mp4");
                    mActivity.startActivity(intent);
                }
            }

            return false;
        }
    }

    /**
     * Opens the share dialog with the item's link, title, description, wss and guid; when
     * Utils.isConnected reports false it shows the msg_no_connection toast instead.
     */
    public static class ShareButtonOnClickListener implements View.OnClickListener {
        FragmentActivity mActivity;
        String mUrl;
        String mTitle;
        String mDescription;
        String mWss;
        String mGuid;

        public ShareButtonOnClickListener(final FragmentActivity activity, final String url, final String title, final String description, final String wss, final String guid) {
            mActivity = activity;
            mUrl      = url;
            mTitle    = title;
            mDescription = description;
            mWss = wss;
            mGuid = guid;
        }

        @Override
        public void onClick(final View v) {
        	if (Utils.isConnected(mActivity)){
	            final Bundle args = new Bundle();
	            args.putString("url", mUrl);
	            args.putString("title", mTitle);
	            args.putString("description", mDescription);
	            args.putString("wss", mWss);
	            args.putString("guid", mGuid);
	
	            final DialogFragment newFragment = DialogFactory.newInstance();
	            newFragment.setArguments(args);
	            newFragment.show(mActivity.getSupportFragmentManager(), "share_dialog");
        	}
            else {
                final String msg = mActivity.getResources().getString(R.string.msg_no_connection);
                Toast.makeText (mActivity, msg, Toast.LENGTH_LONG).show();
            }
        }
    }
    
    

    static class VideoOnClickListener implements View.OnClickListener {
        Activity	mActivity;
        String 		mUrl;
        String 		vid;
        int 		mVidFound=0;

        public VideoOnClickListener(final Activity activity, final String url) {
            mActivity = activity;
            mUrl      = url;
            
            // Looks for the text between "vid=" and the next "&cid" in the URL; quote makes both
            // markers literal. For ...?vid=abc123&cid=7 the id is abc123. If the markers appear
            // more than once the last match wins; mUrl must not be null or matcher throws.
            String startString = "vid=", endString = "&cid";
            Pattern p = Pattern.compile(Pattern.quote(startString) + "(.*?)" + Pattern.quote(endString));
            Matcher m = p.matcher(mUrl);
            while (m.find()) {
            	mVidFound=1;
            	vid=m.group(1);
                }
        }

        @Override
        public void onClick(final View arg0) {
            if(mActivity != null){
            	// A found id opens VideoPlayNDN with it under "vid"; otherwise the URL is handed
            	// to any player for video/mp4.
            	if ( mVidFound==1){
            		Intent intent = new Intent(mActivity, VideoPlayNDN.class);
    				Bundle ndn = new Bundle();
    				ndn.putString("vid", vid);
    				intent.putExtras(ndn);
    				mActivity.startActivity(intent);	
            	}	
            	else{
            		final Intent intent = new Intent(Intent.ACTION_VIEW);
            		intent.setDataAndType(Uri.parse(mUrl),"video/mp4");
            		mActivity.startActivity(intent);
            	}		
            }
        }
    }

    /**
     * Opens the URL as video/mp4 on finger release and consumes that event; other events return
     * false so the view keeps its own handling.
     */
    static class VideoOnTouchListener implements View.OnTouchListener {
        String	 	mUrl;
        Activity 	mActivity;

        public VideoOnTouchListener(final Activity activity, final String url) {
            mUrl      = url;
            mActivity = activity;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                final Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse(mUrl),"video/mp4");
                mActivity.startActivity(intent);

                return true;
            }

            return false;
        }
    }
}
