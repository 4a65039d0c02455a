/*
 * Holds one content item's text, media URLs, bitmaps and image and caption lists as public mutable
 * fields, plus copying helpers. The no-argument constructor sets most String fields to empty
 * strings and creates empty lists, and the copy constructor copies those same fields. Fields
 * neither constructor sets, namely the bitmaps, mImageRect, mSource, mTime and the two counts,
 * stay null or zero, also in a copy. cleanStrings normalises the date, link, title, byline and
 * caption in place once the fields are filled.
 */
package com.pelvedor.prosportsframework.utils;

import android.graphics.Bitmap;
import android.graphics.Rect;

import java.util.ArrayList;

public class DataCache {
	public static String pubKey6 = "aRHBRFOBejMRrSLuTs9PfiLyUIVgkpQxGobZv50asxxwIDAQA";
	public String mGuid;	
	public String mWss;
	public String mTitle;	
	public String mDescription;
	public String mByLine;
	public String mBody;
	public String mCaption;
	public String mDate;	
	public String mThumbnailUrl;
	public String mImageUrl;
	public String mLink;
	public String mVideoUrl;
	public Bitmap mThumbnail;
	public Bitmap mImage;
	public ArrayList<String> mImageList;
	public ArrayList<String> mCaptionList;	
	public Rect mImageRect;
	public String mId;
	public String mGalleryId;
	public String mSource;
	public String mTime;
	public int captionCount;
	public int imageCount;

	public DataCache() {
		super();
		mGuid = new String();
		mWss = new String();
		mTitle = new String();
		mDescription = new String();
		mByLine = new String();
		mBody = new String();
		mCaption = new String();
		mDate = new String();
		mThumbnailUrl = new String();
		mImageUrl = new String();
		mLink = new String();
		mVideoUrl = new String();
		mId = new String();
		mGalleryId = new String();
		mImageList = new ArrayList<String>();
		mCaptionList = new ArrayList<String>();
	}
	/**
	 * Every copied String field and both lists must be non-null in inData, or the String and
	 * ArrayList constructors throw NullPointerException.
	 */
	public DataCache(DataCache inData) {
		super();
		mGuid = new String(inData.mGuid);
		mWss = new String(inData.mWss);
		mTitle = new String(inData.mTitle);
		mDescription = new String(inData.mDescription);
		mByLine = new String(inData.mByLine);
		mBody = new String(inData.mBody);
		mCaption = new String(inData.mCaption);
		mDate = new String(inData.mDate);
		mThumbnailUrl = new String(inData.mThumbnailUrl);
		mImageUrl = new String(inData.mImageUrl);
		mLink = new String(inData.mLink);
		mVideoUrl = new String(inData.mVideoUrl);
		mId = new String(inData.mId);
		mGalleryId = new String(inData.mGalleryId);
		// The copied lists are new ArrayLists holding the same element references, so adding or
		// removing in one copy leaves the other unchanged.
		mImageList =new ArrayList<String>(inData.mImageList);
		mCaptionList = new ArrayList<String>(inData.mCaptionList);
	}
	void getImageRect(String url){
		mImageRect = Utils.getBitmapRect(url);
	}
	void cleanStrings() {
		// A date with five or more whitespace-separated tokens T0 T1 T2 T3 T4 becomes "T2 T1, T3";
		// shorter dates are left as they are.
		String[] dateTokens = mDate.split("\\s+");
		if (dateTokens.length > 4) {
			mDate = dateTokens[2] + " " + dateTokens[1] + ", " + dateTokens[3];
		}
		// replace matches the literal text, so the asterisk is not treated as a pattern character.
		mLink = mLink.replace("1024*768", "600*450");

		// Runs of tabs and newlines are deleted rather than turned into spaces, so words split
		// only by a newline run together; trim then removes outer spaces.
		mTitle = mTitle.replaceAll("[\\t\\n]+", "");
		mTitle = mTitle.trim();
		mByLine = mByLine.replaceAll("[\\t\\n]+", "");
		mByLine = mByLine.trim();
		mCaption = mCaption.replaceAll("[\\t\\n]+", "");
		mCaption = mCaption.trim();
	}

	@Override
	public DataCache clone() {
		return new DataCache(this);
	}
	/**
	 * Each element is copied through clone; a null list or null element throws
	 * NullPointerException.
	 */
	static public ArrayList<DataCache> cloneList(ArrayList<DataCache> inData) {
		ArrayList<DataCache> newList = new ArrayList<DataCache>(inData.size());
		for ( DataCache p : inData) {
			newList.add(p.clone());
		}
		return newList;
	}

}
