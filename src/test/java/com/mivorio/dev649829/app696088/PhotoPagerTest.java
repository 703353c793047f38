/*
 * Checks the photo pager screen: the captions item, recreation, Up and Share. The helpers reach
 * into the activity's adapter for the fragment views and wait for Glide to put a bitmap on a page.
 */
package com.mivorio.dev649829.app696088;

import static com.mivorio.dev649829.app696088.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoPagerTest {

	static View page(Gallery111894_Content activity, int position) {
		// fragmentRefs holds weak references by position; a page not yet created, or already
		// collected, makes this throw.
		return activity.pagerAdapter.fragmentRefs.get(position).get().getView();
	}

	/** The photo that Glide puts on the page, once loaded. */
	static Bitmap photoBitmap(View page) throws InterruptedException {
		final ImageView photo = (ImageView) page.findViewById(R.id.photo);
		idleUntil(() -> photo.getDrawable() != null);
		Drawable drawable = photo.getDrawable();
		// Glide may wrap the result in a crossfade TransitionDrawable, whose layer 1 is the loaded
		// image.
		if (drawable instanceof TransitionDrawable) {
			drawable = ((TransitionDrawable) drawable).getDrawable(1);
		}
		return ((GlideBitmapDrawable) drawable).getBitmap();
	}

	private static int captionVisibility(Gallery111894_Content activity, int position) {
		return page(activity, position).findViewById(R.id.caption_area).getVisibility();
	}

	@Test
	public void captionsToggleHidesEveryPageAndSurvivesRecreation() {
		ActivityController<Gallery111894_Content> controller = openPhoto(1);
		Gallery111894_Content activity = controller.get();
		// Captions start out visible.
		assertEquals(View.VISIBLE, captionVisibility(activity, 1));

		// One toggle must reach every live page, not only the current one.
		activity.onOptionsItemSelected(optionsMenu(activity).findItem(R.id.captions));
		assertEquals(View.GONE, captionVisibility(activity, 0));
		assertEquals(View.GONE, captionVisibility(activity, 1));
		assertEquals(View.GONE, captionVisibility(activity, 2));

		// recreate destroys the activity and rebuilds it from saved state, and both the pager
		// position and the hidden captions must come back.
		activity = controller.recreate().get();
		assertEquals(1, activity.viewPager.getCurrentItem());
		assertEquals(View.GONE, captionVisibility(activity, 1));
		// Jumping without a smooth scroll creates page 3 if needed, and its caption must follow
		// the saved setting too.
		activity.viewPager.setCurrentItem(3, false);
		assertEquals(View.GONE, captionVisibility(activity, 3));

		// A second toggle shows captions again on the current page and on its neighbor.
		activity.onOptionsItemSelected(optionsMenu(activity).findItem(R.id.captions));
		assertEquals(View.VISIBLE, captionVisibility(activity, 3));
		assertEquals(View.VISIBLE, captionVisibility(activity, 2));
	}

	@Test
	public void upReturnsToTheGrid() {
		Gallery111894_Content activity = openPhoto(0).get();
		// The photo screen has a parent, so the Up arrow is enabled.
		assertNotEquals(0, activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);

		// clickMenuItem sends home through onOptionsItemSelected, as a tap on Up would.
		shadowOf(activity).clickMenuItem(android.R.id.home);

		Intent up = shadowOf(activity).getNextStartedActivity();
		assertEquals(Gallery111894.class.getName(), up.getComponent().getClassName());
		// CLEAR_TOP together with isFinishing matches the Up branch of MivorioActivity.
		assertNotEquals(0, up.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void shareItemSendsTheCurrentPhotoThroughTheProvider() {
		Gallery111894_Content activity = openPhoto(3).get();
		Menu menu = optionsMenu(activity);

		// Share acts on the shown page: openPhoto(3) is photo_4.jpg, because file numbers start at
		// 1 and positions start at 0.
		activity.onOptionsItemSelected(menu.findItem(R.id.share));

		// ShareTest holds the checks on the shared intent and its provider URI.
		ShareTest.assertSharesPhoto(shadowOf(activity).getNextStartedActivity(), "photo_4.jpg");
	}
}
