/*
 * A single static count, read through getIndex.
 */
package com.pelvedor.prosportsframework.utils;

/** How many bookmarks were last read or saved; the share dialog offers no more past 8. */
public class BookMarkIndex {
	static int sIndex;

	public static int getIndex() {
		return sIndex;
	}
}
