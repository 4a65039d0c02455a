/*
 * Hosts a ProgressWebView that shows a URL or an HTML string taken from the fragment arguments.
 * JavaScript is on, and a bridge named ProSportsJSI lets page scripts show or hide the activity's
 * chat window. onCreate reads the arguments and onCreateView builds and loads the view. onResume
 * swaps URLs containing "gametime" but not "chat" for a phone or full page, depending on
 * orientation. The public load methods act on the current view and do nothing while it doesn't
 * exist.
 */
package com.pelvedor.prosportsframework.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.pelvedor.prosportsframework.R;
import com.pelvedor.prosportsframework.activity.MainFragmentActivity;
import com.pelvedor.prosportsframework.utils.Const;
import com.pelvedor.prosportsframework.view.ProgressWebView;

/*
 * A simple WebView
 */
public class WebViewFragment extends Fragment {
    
	@Override
	public void onCreate( Bundle savedInstances )
	{
		super.onCreate(savedInstances);
        // Closes a spinner dialog shown by whatever opened this fragment; an
        // IllegalStateException, thrown when dismissing isn't allowed in the current state, is
        // ignored.
        DialogFragment dialog = (DialogFragment)getFragmentManager().findFragmentByTag("spinner_dialog");
        if (dialog != null) {
            try {
                dialog.dismiss();
            }
            catch(IllegalStateException e) {
            }
        }
	    // Arguments are required, since a null bundle throws here. Missing flags default to no URL
	    // override and scrollable.
	    Bundle args = getArguments();
	    mHtml = args.getString("html");
	    mUrl  = args.getString("url");
	    mShouldOverrideUrlLoading = args.getBoolean("shouldOverrideUrlLoading", false);
	    mScrollable = args.getBoolean("scrollable", true);
    }
	String mHtml;
    String mUrl;
    private ProgressWebView mWebView;
    boolean mShouldOverrideUrlLoading;
    boolean mScrollable;
	
	
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	    View v = inflater.inflate(R.layout.webview_fragment, container, false);
		mWebView = (ProgressWebView)v.findViewById(R.id.webview);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setBackgroundColor(Color.BLACK);
		// Passes the flag to ProgressWebView's method of the same name, which decides how link
		// loading is handled.
		mWebView.shouldOverrideUrlLoading(mShouldOverrideUrlLoading);
        mWebView.addJavascriptInterface(new ProSportsJSI((MainFragmentActivity) getActivity()), "ProSportsJSI");
        // "url" takes precedence when both "url" and "html" are given; with neither, the view
        // stays blank.
        if (mUrl!=null) {
		    mWebView.loadUrl(mUrl);
		}
		else
		if (mHtml != null) {
		    mWebView.loadDataWithBaseURL(null, mHtml, "text/html", "UTF-8", null);
		}
	    return v;
	}
	
    @Override
    public void onResume() {
        super.onResume();
        MainFragmentActivity activity = (MainFragmentActivity) getActivity();
        
        activity.setupMenuBar(null);
        activity.showQuickLaunchButton(false);
      boolean isPortrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;

        String url = mUrl;
        if(url != null) {
            // Matching is case-insensitive, so "GameTime" matches; a URL that also contains "chat"
            // is left as loaded.
            url = mUrl.toLowerCase();
        }
        
        if( (url != null) && (url.contains("gametime")) && (!url.contains("chat"))) {
    		if (isPortrait) {
	    		mWebView.loadUrl(Const.URL_GAMETIME_PHONE);
	            SharedPreferences prefs = getActivity().getSharedPreferences("prefs.dat", Context.MODE_PRIVATE);
	    		// Defaults to true, so the rotate help shows on every portrait resume until false
	    		// is stored under this key.
	    		if(prefs.getBoolean("prefs_key_first_portrait_gametime", true)) {
	    		    activity.showRotateHelp();
	    		}
            }
            else {
    		    mWebView.loadUrl(Const.URL_GAMETIME);
    			// Chat opens only on extra-large screens in landscape.
    			if( (getResources().getConfiguration().screenLayout
    				&Configuration.SCREENLAYOUT_SIZE_MASK)
    				>= Configuration.SCREENLAYOUT_SIZE_XLARGE ) {
        		    activity.showChat();
    			}
            }
    	}
    }
    public void refresh() {
    	if (mWebView != null) {
    		mWebView.reload();
    	}
    }
	
    /**
     * Stores the flag for any view created later and applies it to the current view if there is
     * one.
     */
    public void shouldOverrideUrlLoading(boolean shouldOverrideUrlLoading) {
        mShouldOverrideUrlLoading = shouldOverrideUrlLoading;
        View v = getView();
        if (v != null) {
            ProgressWebView webView = (ProgressWebView) v.findViewById(R.id.webview);
            if (webView != null) {
                webView.shouldOverrideUrlLoading(mShouldOverrideUrlLoading);
            }
        }
        
    }
    
    public String getUrl() {
        return mUrl;
    }

    /**
     * mUrl is kept even when there is no view, and onCreateView loads mUrl, so a view created
     * later shows this URL.
     */
    public void loadUrl(String url) {
        mUrl = url;
        reload();
    }
    
    /**
     * The HTML is not stored, so a recreated view loads mUrl or the argument HTML instead.
     */
    public void loadHtml(String html) {
        View v = getView();
        
        if (v != null) {
            WebView webView = (WebView) v.findViewById(R.id.webview);
            if (webView != null) {
                webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
            }
        }
    }
    public void reload() {
        View v = getView();
        
        if (v != null) {
            WebView webView = (WebView) v.findViewById(R.id.webview);
            if (webView != null) {
                webView.loadUrl(mUrl);
            }
        }
        
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        System.gc();
    
    }
    public static class ProSportsJSI
    {   
        MainFragmentActivity mActivity;

        ProSportsJSI(MainFragmentActivity activity) {
            mActivity = activity;
        }

        @JavascriptInterface
        public void showChatWindow() {
            mActivity.showChat();
        }
        
        @JavascriptInterface
        public void hideChatWindow() {
            mActivity.hideChat();
        }
        
    }
}
