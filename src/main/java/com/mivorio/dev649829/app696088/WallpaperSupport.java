/*
 * Asks the package manager, reached through the application singleton, which wallpaper intents
 * resolve, and opens the system picker through a chooser.
 */
package com.mivorio.dev649829.app696088;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * The ways this device offers to set a wallpaper besides WallpaperManager itself.
 */
public class WallpaperSupport {

	/**
	 * True when an installed app takes ACTION_ATTACH_DATA for images ("Set as").
	 */
	public static boolean isWallpaperSupportInstalled() {
		Intent intent = new Intent(Intent.ACTION_ATTACH_DATA).setType("image/*");
		// Flag 0 applies no MATCH_DEFAULT_ONLY filter, so handlers without the DEFAULT category
		// also count.
		return !packageManager().queryIntentActivities(intent, 0).isEmpty();
	}

	/**
	 * True when the system wallpaper picker resolves.
	 */
	public static boolean isUpdateAvailable() {
		// resolveActivity returns null when no activity handles the action.
		return new Intent(Intent.ACTION_SET_WALLPAPER).resolveActivity(packageManager()) != null;
	}

	public static void showUpdateDialog(Activity activity) {
		// The chooser's title comes from R.string.set_as_chooser_title.
		activity.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER),
				activity.getString(R.string.set_as_chooser_title)));
	}

	private static PackageManager packageManager() {
		return MivorioApplication.getInstance().getPackageManager();
	}
}
