/* Plain stand-in for Google's ad service: a banner's size in dip. */
package com.google.android.gms.ads;

public class AdSize {
	final int mWidth, mHeight;

	public AdSize(int width, int height) {
		mWidth = width;
		mHeight = height;
	}
}
