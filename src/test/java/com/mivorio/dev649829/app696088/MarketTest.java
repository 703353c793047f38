/*
 * Drives Market149248.runIntent through each store branch by changing the reported manufacturer
 * and which addresses resolve, then reads back the VIEW intent that was started. Robolectric's
 * application records started intents. Once checkActivities is on, starting an intent with no
 * resolve info throws ActivityNotFoundException, which is how the native-then-web fallback and the
 * final toast are reached.
 */
package com.mivorio.dev649829.app696088;

import static com.mivorio.dev649829.app696088.AppTestSupport.app;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MarketTest {
	private static final String APP_ID = "com.mivorio.dev649829.app696088";

	private static String openedLink() {
		// Each call takes the next recorded start, so a test reads its starts in order.
		Intent view = shadowOf(app()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		// NEW_TASK is required because runIntent is given the application, not an activity.
		assertNotEquals(0, view.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
		return view.getDataString();
	}

	/** From now on only the given address finds an activity. */
	private static void onlyResolvable(String url) {
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "browser";
		browser.activityInfo.name = "browser.View";
		// Before this, every start is recorded whether or not a handler exists.
		shadowOf(app()).checkActivities(true);
		// Only this exact action and data resolve, so the native link now throws and the web link
		// is used.
		shadowOf(app().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), browser);
	}

	@Test
	public void usualPhoneOpensPlayThenItsWebSiteThenToasts() {
		// Without resolution checks, the first, native link is recorded as started.
		new Market149248().runIntent(app());
		assertEquals("market://details?id=" + APP_ID, openedLink());

		onlyResolvable("http://play.google.com/store/apps/details?id=" + APP_ID);
		new Market149248().runIntent(app());
		assertEquals("http://play.google.com/store/apps/details?id=" + APP_ID, openedLink());

		// With the browser entry gone nothing resolves, so both starts throw and the toast is
		// shown.
		shadowOf(app().getPackageManager()).removeResolveInfosForIntent(
				new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + APP_ID)), "browser");
		new Market149248().runIntent(app());
		assertNull(shadowOf(app()).getNextStartedActivity());
		assertEquals("Unable to open the store", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void amazonDeviceOpensItsAppstoreThenItsWebSite() {
		// Changes Build.MANUFACTURER for this test only; Robolectric resets it afterwards.
		ShadowBuild.setManufacturer("Amazon");
		new Market149248().runIntent(app());
		assertEquals("amzn://apps/android?p=" + APP_ID, openedLink());

		onlyResolvable("http://www.amazon.com/gp/mas/dl/android?p=" + APP_ID);
		new Market149248().runIntent(app());
		assertEquals("http://www.amazon.com/gp/mas/dl/android?p=" + APP_ID, openedLink());
	}

	@Test
	public void amazonDeviceToastsForALinkWithNoAppstoreForm() {
		ShadowBuild.setManufacturer("Amazon");
		// The search form is checked directly, since runIntent only ever reads the app's sublink
		// resource.
		assertEquals("android?s=wallpaper", DeviceInfo.getAmazonAsin("search?q=wallpaper"));
		final Resources resources = app().getResources();
		// A context whose resources answer a developer sublink, a form for which the link builders
		// return an empty path.
		Context developerLink = new ContextWrapper(app()) {
			@Override
			public Context getApplicationContext() {
				// Returning itself keeps runIntent on this wrapper even if it asks for the
				// application context.
				return this;
			}

			@Override
			public Resources getResources() {
				return new Resources(resources.getAssets(), resources.getDisplayMetrics(), resources.getConfiguration()) {
					@Override
					public String getString(int id) {
						// Only the sublink string is replaced; every other id comes from the real
						// resources.
						return id == R.string.Market149248_sublink ? "developer?id=Mivorio" : super.getString(id);
					}
				};
			}
		};

		new Market149248().runIntent(developerLink);

		// An empty store path leads runIntent to the toast without starting anything.
		assertNull(shadowOf(app()).getNextStartedActivity());
		assertEquals("Unable to open the store", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void nookOpensItsShopSearch() {
		// This manufacturer's branch builds a web shop search from the app id, and that is the
		// link started.
		ShadowBuild.setManufacturer("BarnesAndNoble");
		new Market149248().runIntent(app());
		assertEquals("http://www.barnesandnoble.com/s/" + APP_ID, openedLink());
	}
}
