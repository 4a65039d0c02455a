/*
 * Keeps bookmarks as a JSON array under one key of a private preferences file, with two feed
 * numbers beside it. getData and saveData both set BookMarkIndex.sIndex to the list size, so that
 * counter follows whatever was last read or written.
 */
package com.pelvedor.prosportsframework.utils;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The bookmarks kept on the device, and the feed value that tells the main activity to show them
 * (1 is the bookmark mode).
 */
public class StoreData {
	SharedPreferences mPrefs;

	public StoreData(Context context) {
		mPrefs = context.getSharedPreferences("bookmarks.dat", Context.MODE_PRIVATE);
		// BookMarkIndex counts the saved bookmarks, also in a process that has read none yet.
		getData();
	}

	/** The saved bookmarks, or null when none were ever saved. */
	public ArrayList<BookMark> getData() {
		// The result is null only when nothing was ever saved; a saved empty list gives an empty
		// ArrayList.
		String saved = mPrefs.getString("bookmarks", null);
		if (saved == null)
			return null;
		ArrayList<BookMark> list = new ArrayList<BookMark>();
		try {
			JSONArray array = new JSONArray(saved);
			for (int i = 0; i < array.length(); i++) {
				JSONObject o = array.getJSONObject(i);
				// A missing field reads as an empty string through optString.
				list.add(new BookMark(o.optString("wss"), o.optString("guid"), o.optString("title")));
			}
		} catch (JSONException e) {
		}
		BookMarkIndex.sIndex = list.size();
		return list;
	}

	public void saveData(ArrayList<BookMark> list) {
		JSONArray array = new JSONArray();
		try {
			for (BookMark b : list)
				array.put(new JSONObject().put("wss", b.mWss).put("guid", b.mGuid).put("title", b.mTitle));
		} catch (JSONException e) {
		}
		// commit writes synchronously, so the list is stored before saveData returns.
		mPrefs.edit().putString("bookmarks", array.toString()).commit();
		BookMarkIndex.sIndex = list.size();
	}

	public int getFeedValue() {
		return mPrefs.getInt("feed_value", 0);
	}

	public void saveBookMark(int value) {
		mPrefs.edit().putInt("feed_value", value).commit();
	}

	public void saveBookMarkChild(int value) {
		mPrefs.edit().putInt("feed_child_value", value).commit();
	}
}
