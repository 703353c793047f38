/*
 * Sends every screen change through the interstitial helper, so whether the activity starts at
 * once or after the ad depends on the timing the helper keeps.
 */
package com.mivorio.dev649829.app696088;

import android.app.Activity;
import android.content.Intent;

public class ActivityLauncher {

	/**
	 * Starts the intent as the pending action of the app's interstitial helper, which runs it
	 * around its ad, or at once when no ad is loaded.
	 */
	public static void launch(final Activity activity, final Intent intent) {
		AdLoader.getInterstitialHelper().show(new Runnable() {
			@Override
			public void run() {
				// This may run after launch has returned, so it uses the captured activity and
				// intent.
				activity.startActivity(intent);
			}
		});
	}
}
