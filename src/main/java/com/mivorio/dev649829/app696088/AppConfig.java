/*
 * Turns the per-app heap limit that the system reports into a byte budget for the thumbnail cache.
 */
package com.mivorio.dev649829.app696088;

import android.app.ActivityManager;
import android.content.Context;

public class AppConfig {

	/**
	 * Size in bytes of the thumbnail memory cache: an eighth of the memory class the system gives
	 * this app, so 16 MB for a 128 MB memory class.
	 */
	public static int getCacheSize(Context context) {
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Megabytes become bytes before the division, so a memory class of 192 gives 192 * 1048576
		// / 8 = 25165824 bytes.
		return activityManager.getMemoryClass() * 1024 * 1024 / 8;
	}
}
