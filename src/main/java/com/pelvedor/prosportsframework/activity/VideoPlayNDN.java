/*
 * Shows one video: it loads PLAYER_URL with the intent's "vid" extra appended into the layout's
 * web view, with JavaScript turned on.
 */
package com.pelvedor.prosportsframework.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.pelvedor.prosportsframework.R;

/** Plays a video of the news video network: the player page for the "vid" extra in a web view. */
public class VideoPlayNDN extends Activity {
	public static String PLAYER_URL = "http://video.newsnetwork.example/player?vid=";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_ndn);
		WebView webView = (WebView) findViewById(R.id.webview_ndn);
		webView.getSettings().setJavaScriptEnabled(true);
		// If the intent has no "vid" extra, string concatenation appends the text "null".
		webView.loadUrl(PLAYER_URL + getIntent().getStringExtra("vid"));
	}
}
