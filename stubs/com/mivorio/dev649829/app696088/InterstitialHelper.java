package com.mivorio.dev649829.app696088;

import android.app.Activity;

/**
 * Stand-in for the app's interstitial helper over the ad network, which is not part of this
 * project: the network never has an ad loaded, so show() runs the pending action at once.
 */
public class InterstitialHelper extends InterstitialHelperBase {

	@Override
	protected boolean isAvailable() {
		return false;
	}

	@Override
	protected boolean isReady(Activity activity) {
		return false;
	}

	@Override
	protected boolean isLoaded() {
		return false;
	}

	@Override
	protected int getAdState() {
		return PendingActionTiming.ON_CLOSE;
	}
}
