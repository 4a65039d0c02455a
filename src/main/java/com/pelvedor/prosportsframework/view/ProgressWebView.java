/*
 * A WebView that reports page events to an optional Handler, tagging each message with an index so
 * one handler can tell several views apart. Its client posts started and finished messages. On a
 * load error it replaces the page with a local error image and text, and also posts an error
 * message. The picture listener posts a finished message for each new picture, plays a fade-in
 * when enabled, and re-arms the error page. Without a hardwareAccelerated attribute set to true,
 * the XML constructor switches the view to a software layer.
 */
package com.pelvedor.prosportsframework.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Picture;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pelvedor.prosportsframework.R;
import com.pelvedor.prosportsframework.utils.Const;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ProgressWebView extends WebView{

	//=========================================================================
	// Private members.
	//=========================================================================

	int mIndex;
	/**
	 * This stays null until init is called. Each message send checks it first, except where the
	 * error message is built.
	 */
	Handler mHandler;
	boolean mFadeIn;
	ProgressWebViewClient mProgressWebViewClient;
	/**
	 * Set together with the client's own flag through shouldOverrideUrlLoading(boolean).
	 */
	private boolean mShouldOverrideUrlLoading = false; 
	/**
	 * Drawable used for the error page. A value of 0 or less turns the error page off.
	 */
	int mErrorResourceId = R.drawable.warning_small;
	/**
	 * Set after the error page is loaded so a repeated error does not reload it. It is cleared on
	 * each new picture.
	 */
	boolean mErrorPageLoaded;
	
	//=========================================================================
	// Constructors.
	//=========================================================================
	
	public ProgressWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Only this constructor reads the attribute. A view built in code keeps its default layer
		// type.
		setHardwareAccelerated(context, attrs);
		mProgressWebViewClient = new ProgressWebViewClient(context, mShouldOverrideUrlLoading);
		setWebViewClient(mProgressWebViewClient);
		setPictureListener(new ProgressWebViewPictureListener ());
	}

	public ProgressWebView(Context context) {
		super(context);
		mProgressWebViewClient = new ProgressWebViewClient(context, mShouldOverrideUrlLoading);
		setWebViewClient(mProgressWebViewClient);
		setPictureListener(new ProgressWebViewPictureListener ());
	}
	
	//=========================================================================
	// Public methods.
	//=========================================================================
	
	public void setHardwareAccelerated(Context aContext, AttributeSet aAttrs) {
		TypedArray a = aContext.obtainStyledAttributes(aAttrs, R.styleable.ProgressWebView);
		boolean hardwareAccelerated = a.getBoolean(R.styleable.ProgressWebView_hardwareAccelerated, false);
		a.recycle();
		if (!hardwareAccelerated) {
			setLayerType_compat(LAYER_TYPE_SOFTWARE);
		}
	}

	// Calls setLayerType through reflection so older platforms without it still work.
	public void setLayerType_compat(int aLayerType) {
		try {
			// The method is looked up by name with an int and a Paint argument. Any reflection
			// failure is printed and ignored, which leaves the layer type unchanged.
			Method method = this.getClass().getMethod("setLayerType", int.class, Paint.class);
		    method.invoke(this, aLayerType, null);
		} catch (SecurityException e) {
		    e.printStackTrace();
		} catch (NoSuchMethodException e) {
		    e.printStackTrace();
		} catch (IllegalArgumentException e) {
		    e.printStackTrace();
		} catch (IllegalAccessException e) {
		    e.printStackTrace();
		} catch (InvocationTargetException e) {
		    e.printStackTrace();
		}
	}
	
	/**
	 * The index becomes arg1 of every message this view sends to the handler.
	 */
	public void init(Handler aHandler, int aIndex) {
		mHandler = aHandler;
		mIndex = aIndex;
	}

	public void setFadeIn(boolean aValue) {
		mFadeIn = aValue;
	}
	
	public void shouldOverrideUrlLoading(boolean aValue) {
		mShouldOverrideUrlLoading = aValue;
		mProgressWebViewClient.setShouldOverrideUrlLoading(aValue);
	}
	
	public boolean isLoading() {
		return mProgressWebViewClient.isLoading();
	}
	
	//=========================================================================
	// Public classes.
	//=========================================================================

	public class ProgressWebViewClient extends WebViewClient {
		protected Context mContext;
		boolean mIsLoading;
		boolean mShouldOverrideUrlLoading = false;
		
		public ProgressWebViewClient(Context aContext, boolean aShouldOverrideUrlLoading) {
			this.mContext = aContext;
			this.mShouldOverrideUrlLoading = aShouldOverrideUrlLoading;
		}
	
		public void setShouldOverrideUrlLoading(boolean aValue) {
			mShouldOverrideUrlLoading = aValue;
		}
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view,
		 								   		String url) {
			boolean retValue = false;
			// When overriding is on, any non-null URL not containing js-frame: is sent to an
			// ACTION_VIEW intent, and the web view does not load it. js-frame: URLs, and all URLs
			// when overriding is off, load in place.
			if ((mShouldOverrideUrlLoading) && 
				(url != null) &&
				(!url.contains("js-frame:"))) {
				retValue = true;
				Intent i = new Intent(Intent.ACTION_VIEW);
			    i.setData(Uri.parse(url));
			    this.mContext.startActivity(i);
			} 
		    return retValue;
		} 

		@Override
		public void onPageStarted(final WebView view, 
						   	      String url, 
						   	      Bitmap favicon) {
			mIsLoading = true;
			if (mHandler != null) {
				// The message's what field is the Const.Msg ordinal and arg1 is the index. The
				// started message carries no object, while the finished and error messages carry
				// the view.
				Message msg = Message.obtain(mHandler, 
						 					 Const.Msg.MESSAGE_WEBVIEW_PAGE_STARTED.ordinal(), 
											 mIndex, 
											 0);
				mHandler.sendMessage(msg);
			}
		}
		
		@Override
		public void onPageFinished(final WebView view, 
						    	   String url) {
			mIsLoading = false;
			if (mHandler != null) {
				Message msg = Message.obtain(mHandler, 
						 					 Const.Msg.MESSAGE_WEBVIEW_PAGE_FINISHED.ordinal(), 
				   							 mIndex, 
				   							 0, 
				   							 view);
				mHandler.sendMessage(msg);
			}
		}
		
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			if ((mErrorResourceId > 0) && !mErrorPageLoaded) {
				String errorImage = view.getContext().getResources().getResourceName(mErrorResourceId);
				int slash = errorImage.lastIndexOf("/");
				errorImage = errorImage.substring(slash + 1);
				errorImage += ".png";
				errorImage = "file:///android_res/drawable/" + errorImage;
				String html = "<html><body style=\"color:#dddddd;text-align:center;vertical-align:middle;margin:0;padding:0;background-color:#222222;\"><img style=\"background-color:#222222;\" src=\"#URL#\" /><p>There was an error loading this content.  Please check your connection and try again.</body></html>".replaceFirst("#URL#", errorImage);
				view.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
				mErrorPageLoaded = true;
			}
			// The error code travels in arg2.
			Message msg = Message.obtain(mHandler,
										 Const.Msg.MESSAGE_WEBVIEW_RECEIVED_ERROR.ordinal(), 
				   	  					 mIndex, 
				   	  					 errorCode, 
				   	  					 view);
			if (mHandler != null) {
				mHandler.sendMessage(msg);
			}
		}
		
		public boolean isLoading() {
			return mIsLoading;
		}
			
	}

	//=========================================================================
	// Private classes.
	//=========================================================================

	class ProgressWebViewPictureListener implements PictureListener {
		@Override
		public void onNewPicture(WebView aView, Picture aPicture) {
			// A finished message is posted for every new picture, so a handler can receive more
			// than one per page.
			if (mHandler != null) {
				Message msg = Message.obtain(mHandler,
											 Const.Msg.MESSAGE_WEBVIEW_PAGE_FINISHED.ordinal(), 
				   	  						 mIndex, 
				   	  						 0, 
				   	  						 aView);
				mHandler.sendMessage(msg);
			}
			if (mFadeIn && 
				(aView.getVisibility() == View.VISIBLE)) {
				Animation fadeInAnimation = AnimationUtils.loadAnimation(aView.getContext(), R.anim.fadein);
				aView.startAnimation(fadeInAnimation);
			}
			// Re-arms the error page for the next load error; the error page's own picture also
			// resets it.
			mErrorPageLoaded = false;
		}
	}

}
