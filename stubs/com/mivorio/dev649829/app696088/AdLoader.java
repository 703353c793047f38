package com.mivorio.dev649829.app696088;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad network's loader, which is not part of this project: it loads no banners,
 * so ad containers stay empty, and its interstitial helper never has an ad loaded.
 */
public class AdLoader {
	private static final InterstitialHelper interstitialHelper = new InterstitialHelper();

	public static void loadAds(Activity activity, LinearLayout container) {
		// No network: the container stays empty.
	}

	public static void loadBannerAd(Activity activity, LinearLayout container, AdSettings.Placement placement) {
		// No network: the container stays empty.
	}

	/**
	 * A real network would request the next interstitial here; this one has none to request.
	 */
	public static void updateInterstitialState() {
	}

	public static InterstitialHelperBase getInterstitialHelper() {
		return interstitialHelper;
	}
}
