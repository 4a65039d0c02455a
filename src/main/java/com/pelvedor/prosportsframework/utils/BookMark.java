/*
 * Holds one bookmarked story as wss, guid and title; only wss and guid have getters.
 */
package com.pelvedor.prosportsframework.utils;

/** A saved story: the feed item's wss and guid, and its title. */
public class BookMark {
	String mWss;
	String mGuid;
	String mTitle;

	public BookMark(String wss, String guid, String title) {
		mWss = wss;
		mGuid = guid;
		mTitle = title;
	}

	public String getWSS() {
		return mWss;
	}

	public String getGuid() {
		return mGuid;
	}
}
