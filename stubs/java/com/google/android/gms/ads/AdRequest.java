/* Plain stand-in for Google's ad service: a request for an ad, which nothing sends anywhere. */
package com.google.android.gms.ads;

public class AdRequest {
	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
