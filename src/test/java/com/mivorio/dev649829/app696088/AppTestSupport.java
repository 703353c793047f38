/*
 * Helpers the Robolectric tests share. They start the launcher or photo screen the way the system
 * would, pump the main looper until an asynchronous load shows up, read raw asset bytes for pixel
 * comparisons, and build options and context menus without a window. Every helper reads the
 * Robolectric application, so callers must run under RobolectricTestRunner.
 */
package com.mivorio.dev649829.app696088;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.view.menu.MenuBuilder;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.function.BooleanSupplier;

/** Starts the app's screens as the system does and works their menus. */
final class AppTestSupport {
	/**
	 * The folder holding the gallery's photos and thumbnails; file names from the index arrays are
	 * appended to it.
	 */
	static final String ASSET_DIR = "Gallery111894/gallery_696088_649829_111894/";

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** The activity that the manifest's launcher intent names, brought to resumed. */
	static ActivityController<? extends Activity> launchApp() throws Exception {
		// The launcher is resolved from the merged manifest, so the tests follow whichever
		// activity it names.
		Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		// setup() takes the activity through create, start, postCreate, resume and visible, so its
		// views are attached and laid out.
		return Robolectric.buildActivity(launcher, launch).setup();
	}

	static ActivityController<Gallery111894_Content> openPhoto(int position) {
		// index_position is the extra that a grid tap sends, as GalleryTest checks.
		Intent intent = new Intent(app(), Gallery111894_Content.class).putExtra("index_position", position);
		return Robolectric.buildActivity(Gallery111894_Content.class, intent).setup();
	}

	static void idleUntil(BooleanSupplier condition) throws InterruptedException {
		// Waits up to 10 seconds. Each round runs the pending main-looper tasks, where AsyncTask
		// and Glide deliver results, then sleeps 10 ms so worker threads can progress.
		long deadline = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		// The condition is checked once more, so a timeout fails here with a message instead of
		// the caller going on with a null drawable.
		assertTrue("timed out", condition.getAsBoolean());
	}

	static byte[] readAll(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		// read returns -1 at the end, and only the bytes read in each round are copied.
		for (int read; (read = in.read(buffer)) != -1; ) {
			out.write(buffer, 0, read);
		}
		// The stream is closed here, so callers hand it over.
		in.close();
		return out.toByteArray();
	}

	static byte[] assetBytes(String path) throws Exception {
		return readAll(app().getAssets().open(path));
	}

	/** The long-press menu that the view builds, as the window would build it. */
	static Menu contextMenu(View view) {
		// createContextMenu asks the view and then its parents to add items, as a real long press
		// would.
		ContextMenuBuilder menu = new ContextMenuBuilder(view.getContext());
		view.createContextMenu(menu);
		return menu;
	}

	static MenuItem itemOfGroup(Menu menu, int groupId) {
		for (int i = 0; i < menu.size(); i++) {
			if (menu.getItem(i).getGroupId() == groupId) {
				return menu.getItem(i);
			}
		}
		// null when no item belongs to that group.
		return null;
	}

	static Menu optionsMenu(Activity activity) {
		// Filled through onCreateOptionsMenu, so items can be found by id and passed straight to
		// onOptionsItemSelected.
		Menu menu = new MenuBuilder(activity);
		activity.onCreateOptionsMenu(menu);
		return menu;
	}
}
