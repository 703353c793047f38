/*
 * Static device checks and store-link builders that keep no state. The wallpaper check asks
 * WallpaperManager, gated by API level. Two manufacturer tests pick a store, the two builders turn
 * a Play-style sublink into that store's path, and openMarketLink tries a native address, then a
 * web one, then gives up with a toast. Each call reads Build or the application singleton afresh.
 */
package com.mivorio.dev649829.app696088;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

public class DeviceInfo {

	/**
	 * True when this device cannot set a wallpaper, or its user may not.
	 */
	public static boolean isWallpaperUnsupported() {
		// Needs MivorioApplication.onCreate to have run, because getInstance returns null before
		// then.
		WallpaperManager wallpaperManager = WallpaperManager.getInstance(MivorioApplication.getInstance());
		// Each check runs only from the API level where its method first exists, and
		// short-circuiting keeps the newer call from running below 23 or 24. Older devices
		// therefore report wallpapers as supported.
		return (Build.VERSION.SDK_INT >= 23 && !wallpaperManager.isWallpaperSupported())
				|| (Build.VERSION.SDK_INT >= 24 && !wallpaperManager.isSetWallpaperAllowed());
	}

	public static boolean isAmazonDevice() {
		// The constant is the receiver, so a null or differently cased manufacturer string gives
		// false rather than throwing.
		return "Amazon".equalsIgnoreCase(Build.MANUFACTURER);
	}

	public static boolean isNookDevice() {
		return "BarnesAndNoble".equalsIgnoreCase(Build.MANUFACTURER);
	}

	/**
	 * The Amazon Appstore path for a Google Play sublink: "details?id=PKG" gives "android?p=PKG"
	 * and "search?q=TEXT" gives "android?s=TEXT". Any other form gives "".
	 */
	public static String getAmazonAsin(String sublink) {
		// Only the prefix is tested. Whatever follows it, including any further parameters, is
		// appended unchanged and unescaped.
		if(sublink.startsWith("details?id=")) {
			return "android?p=" + sublink.substring("details?id=".length());
		}
		if(sublink.startsWith("search?q=")) {
			return "android?s=" + sublink.substring("search?q=".length());
		}
		// Any other sublink form gets this empty path, and MarketTest shows that such a link ends
		// in the toast with nothing started.
		return "";
	}

	/**
	 * A search of the Nook shop's web site for the app id of a "details?id=ID" sublink; "" for any
	 * other form.
	 */
	public static String getNookUrl(Context context, String sublink) {
		if(sublink.startsWith("details?id=")) {
			return "http://www.barnesandnoble.com/s/" + sublink.substring("details?id=".length());
		}
		return "";
	}

	/**
	 * Views nativeUri; when no activity takes it, webUrl; when none takes that either, a toast
	 * says the store could not be opened.
	 */
	public static void openMarketLink(Context context, String nativeUri, String webUrl) {
		try {
			// NEW_TASK lets this start from a non-activity context such as the application.
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(nativeUri)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		} catch (ActivityNotFoundException e) {
			try {
				context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webUrl)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			} catch (ActivityNotFoundException e1) {
				// Per MarketTest this string reads "Unable to open the store".
				Toast.makeText(context, R.string.unable_to_open_market_link, Toast.LENGTH_SHORT).show();
			}
		}
	}
}
