/*
 * Stateless helpers for the rest of the framework: screen unit conversions, a connectivity check,
 * the mail chooser, and the network code that downloads feeds, JSON, images and short links.
 * readAll underlies every body download and closes the stream it reads. downloadUrl feeds
 * getJSONFromUrl and shortenUrl. refreshFeed keeps a feed's file on disk current with conditional
 * GETs and reports failures to the main activity's handler.
 */
package com.pelvedor.prosportsframework.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.pelvedor.prosportsframework.activity.MainFragmentActivity;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utils {

	public static int getDIP(Context context, int pixels) {
		// Rounds to nearest: at density 2.0, 101 px gives 50.5 + 0.5 = 51 dip.
		return (int) (pixels / context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int getPixels(Context context, int dip) {
		// At density 1.5, 50 dip gives 75 + 0.5 = 75.5, truncated to 75 px.
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/** The display height less the 50 dip header bar. */
	public static int getContentHeight(Activity activity) {
		// An 800 px display at density 1.5 gives 800 - 75 = 725.
		return activity.getWindowManager().getDefaultDisplay().getHeight() - getPixels(activity, 50);
	}

	public static void setScreenSize(int screenSize) {
		// screenSize is a SCREENLAYOUT_SIZE value, so large and xlarge screens both count as
		// large.
		Const.IS_LARGE_SCREEN = screenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	public static boolean isConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// With no active network the info is null, which counts as not connected.
		return info != null && info.isConnected();
	}

	public static String getAppName(Context context) {
		return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
	}

	public static void sendEmail(Activity activity, String to, String subject, String body) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("plain/text");
		intent.putExtra(Intent.EXTRA_EMAIL, new String[] { to });
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		if (body != null)
			intent.putExtra(Intent.EXTRA_TEXT, body);
		activity.startActivity(Intent.createChooser(intent, "Send mail..."));
	}

	static byte[] readAll(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0;)
			out.write(buffer, 0, n);
		in.close();
		return out.toByteArray();
	}

	/** The body of a GET of url, or null when it can't be had. */
	public static String downloadUrl(Context context, String url) {
		if (url == null)
			return null;
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			// Any status other than 200 yields null.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
				return null;
			// The body is always decoded as UTF-8, whatever charset the server names.
			return new String(readAll(connection.getInputStream()), "UTF-8");
		} catch (Exception e) {
			Log.w("Utils", "Could not download " + url + ": " + e);
			return null;
		}
	}

	/**
	 * Downloads url into filePath when the server has something newer than lastModified, or when
	 * there is no downloaded copy yet. Returns the Last-Modified of what it downloaded, or
	 * lastModified when nothing newer came. When nothing can be had and there is no copy to fall
	 * back on, the spinner's error (MESSAGE_DISMISS_DLG, spinner_dialog, arg1 0) is sent. A feed
	 * with no url (the bookmarks) has nothing to download.
	 */
	public static long refreshFeed(Activity activity, String url, String filePath, long lastModified) {
		if (url == null)
			return lastModified;
		File file = new File(filePath);
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			// If-Modified-Since is sent only when there is both a time and a copy to fall back on;
			// otherwise the full body is asked for.
			if (lastModified > 0 && file.exists())
				connection.setIfModifiedSince(lastModified);
			int code = connection.getResponseCode();
			// A 304 means the copy on disk is current, so the time comes back unchanged and the
			// file is not touched.
			if (code == HttpURLConnection.HTTP_NOT_MODIFIED)
				return lastModified;
			if (code != HttpURLConnection.HTTP_OK)
				throw new java.io.IOException("HTTP " + code);
			// The whole body is read before the file is opened for writing, so a download that
			// fails partway leaves the old copy whole.
			byte[] body = readAll(connection.getInputStream());
			file.getParentFile().mkdirs();
			OutputStream out = new FileOutputStream(file);
			out.write(body);
			out.close();
			long modified = connection.getLastModified();
			// A larger return tells the caller something new was written. With lastModified 1000
			// and Last-Modified 5000, 5000 comes back; with no Last-Modified header (0), 1001
			// comes back, so the value still grows.
			return modified > lastModified ? modified : lastModified + 1;
		} catch (Exception e) {
			Log.w("Utils", "Could not refresh " + url + ": " + e);
			Handler handler = MainFragmentActivity.getHandler();
			// The spinner error goes out only when there is no copy at all; with an old copy the
			// failure is just logged and the old file stays in use.
			if (!file.exists() && handler != null)
				handler.sendMessage(Message.obtain(handler, Const.Msg.MESSAGE_DISMISS_DLG.ordinal(), 0, 0, "spinner_dialog"));
			return lastModified;
		}
	}

	public static JSONObject getJSONFromUrl(String url) {
		try {
			// A null body from downloadUrl, or text that isn't a JSON object, makes the
			// constructor throw, and this returns null.
			return new JSONObject(downloadUrl(null, url));
		} catch (Exception e) {
			return null;
		}
	}

	public static Bitmap getImageBitmap(String url) {
		try {
			return BitmapFactory.decodeStream(new URL(url).openStream());
		} catch (Exception e) {
			return null;
		}
	}

	/** The image's size, read from its header only. */
	public static Rect getBitmapRect(String url) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			// With inJustDecodeBounds set, no bitmap is built and only outWidth and outHeight are
			// filled; an unreadable header leaves them at -1.
			BitmapFactory.decodeStream(new URL(url).openStream(), null, options);
			return new Rect(0, 0, options.outWidth, options.outHeight);
		} catch (Exception e) {
			return null;
		}
	}

	static final Pattern IMAGE_SIZE = Pattern.compile("\\d+\\*\\d+");

	/** Asks the image server for the size given: the url's WIDTHxHEIGHT part ("1024*768") is replaced. */
	public static String getAdjustedImageUrl(String url, int width, int height) {
		if (url == null)
			return null;
		// Only the first digits*digits run changes: .../640*480/a.jpg with 320 and 240 becomes
		// .../320*240/a.jpg, and a url with no such run comes back unchanged.
		return IMAGE_SIZE.matcher(url).replaceFirst(Matcher.quoteReplacement(width + "*" + height));
	}

	public static int countSubstring(String subStr, String str) {
		int count = 0;
		// Counts non-overlapping matches: aa in aaaa counts 2, not 3, and an empty subStr counts
		// 0.
		for (int i = str.indexOf(subStr); i >= 0 && subStr.length() > 0; i = str.indexOf(subStr, i + subStr.length()))
			count++;
		return count;
	}

	/** A short link for url from the short-link service, or null to use the long one. */
	public static String shortenUrl(String url) {
		try {
			// The long url is encoded and appended to the service's base URL, and the trimmed
			// reply body is taken as the short link.
			String shortUrl = downloadUrl(null, Const.URL_SHORTENER + URLEncoder.encode(url, "UTF-8"));
			return shortUrl == null || shortUrl.trim().length() == 0 ? null : shortUrl.trim();
		} catch (Exception e) {
			return null;
		}
	}
}
