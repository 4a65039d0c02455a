package com.pelvedor.prosportsframework.fragments;

import android.graphics.Bitmap;
import android.support.v4.app.Fragment;

/** The recent tweets of the profiles that are switched on. */
public class TweetsFragment extends Fragment {

	/** A profile, or a tweet with its author's profile. */
	public static class TweetDataCache {
		public String mProfileName;
		public Bitmap mProfileImage;
		public String mProfileDescription;
		public String mAuthorName;
		public String mText;
		public long mTime;
	}

	public void update() {
	}
}
