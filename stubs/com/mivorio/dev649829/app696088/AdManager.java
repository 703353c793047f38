package com.mivorio.dev649829.app696088;

import android.content.Context;

/**
 * Stand-in for the ad network's manager, which is not part of this project: one per app, serving
 * no ads.
 */
public class AdManager {
	private static AdManager instance;

	public static synchronized AdManager getInstance(Context context) {
		if(instance == null) {
			instance = new AdManager();
		}
		return instance;
	}
}
