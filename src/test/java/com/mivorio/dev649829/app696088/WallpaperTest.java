/*
 * Robolectric tests for setting a photo as wallpaper, either from group 1 of a grid cell's context
 * menu or from the pager's set_as_wallpaper option. The tests cover the storage permission flow
 * with and without a rationale, the copy saved under Pictures/Uchiha Wallpaper, and the "Set as"
 * chooser that attaches the copy's MediaStore row. They also cover the direct WallpaperManager
 * fallback when no chooser can start, and the hidden items where wallpaper is unsupported. Before
 * every test, LegacyMediaProvider takes over the MediaStore authority, so the app's path lookups
 * and inserts land in its list.
 */
package com.mivorio.dev649829.app696088;

import static com.mivorio.dev649829.app696088.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class WallpaperTest {
	private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

	/**
	 * MediaStore as an app that targets API 28 sees it (legacy storage): image rows are found and
	 * inserted by file path (_data). Robolectric's FakeMediaProvider refuses _data, as scoped
	 * storage does.
	 */
	public static class LegacyMediaProvider extends ContentProvider {
		/**
		 * Inserted file paths in order; a path's row id is its index plus one, so ids start at 1.
		 */
		private final List<String> paths = new ArrayList<>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media._ID});
			if (paths.contains(selectionArgs[0])) {
				cursor.addRow(new Object[]{paths.indexOf(selectionArgs[0]) + 1});
			}
			return cursor;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// Appends the path and returns the URI with id paths.size(); the first insert gets id
			// 1, the same id query later reports for that path.
			paths.add(values.getAsString(MediaStore.Images.Media.DATA));
			return ContentUris.withAppendedId(uri, paths.size());
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
			return 0;
		}
	}

	@Before
	public void legacyMediaStore() {
		// Registered again for each test, so every test starts with no rows.
		Robolectric.setupContentProvider(LegacyMediaProvider.class, MediaStore.AUTHORITY);
	}

	private static View gridCell(Gallery111894 gallery, int position) {
		return ((RecyclerView) gallery.findViewById(R.id.recycler)).findViewHolderForAdapterPosition(position).itemView;
	}

	private static void chooseWallpaperInGrid(Gallery111894 gallery, int position) {
		gallery.onContextItemSelected(itemOfGroup(contextMenu(gridCell(gallery, position)), 1));
	}

	private static void chooseWallpaperInPager(Gallery111894_Content activity) {
		activity.onOptionsItemSelected(optionsMenu(activity).findItem(R.id.set_as_wallpaper));
	}

	/** The saved copy holds the photo, and a set_as_chooser_title chooser attaches its MediaStore row. */
	private static void assertWallpaperChooser(Activity activity, String savedName, String photoFile) throws Exception {
		// Tests expect wallpaper.jpg for the first save in a test and wallpaper1.jpg for the next
		// one, so an existing copy is kept and the new copy gets a number.
		File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Uchiha Wallpaper/" + savedName);
		assertArrayEquals(assetBytes(ASSET_DIR + photoFile), readAll(new FileInputStream(saved)));
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Set as", chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
		assertEquals("image/*", attach.getType());
		// The attached data must be a row under the external images URI, meaning the app found or
		// inserted the saved copy in MediaStore.
		assertTrue(attach.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/"));
	}

	private static void assertStorageRequested(Activity activity) {
		ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
		// Request code 2 is the one the tests later pass back to onRequestPermissionsResult.
		assertEquals(2, request.requestCode);
		assertArrayEquals(new String[]{STORAGE}, request.requestedPermissions);
		// Clears the started activities so that a later getNextStartedActivity sees only the
		// chooser started after the permission result.
		shadowOf(activity).clearNextStartedActivities();
	}

	@Test
	public void eachScreenSavesThePhotoAndOffersSetAsWhenPermitted() throws Exception {
		shadowOf(app()).grantPermissions(STORAGE);
		Gallery111894 gallery = (Gallery111894) launchApp().get();
		chooseWallpaperInGrid(gallery, 0);
		assertWallpaperChooser(gallery, "wallpaper.jpg", "photo_1.jpg");

		Gallery111894_Content pager = openPhoto(1).get();
		chooseWallpaperInPager(pager);
		assertWallpaperChooser(pager, "wallpaper1.jpg", "photo_2.jpg");
	}

	@Test
	public void gridAsksForStorageWithARationaleAfterARefusal() throws Exception {
		shadowOf(app()).denyPermissions(STORAGE);
		shadowOf(app().getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
		Gallery111894 gallery = (Gallery111894) launchApp().get();

		chooseWallpaperInGrid(gallery, 2);
		// With a rationale due, the first choice must show a dialog rather than request the
		// permission at once.
		assertNull(shadowOf(gallery).getLastRequestedPermission());
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Lets the click's posted work run before the request is checked.
		ShadowLooper.idleMainLooper();
		assertStorageRequested(gallery);

		shadowOf(app()).grantPermissions(STORAGE);
		// The permission is granted in the shadow as well as in the result, so the app is also
		// granted it if it checks again. The chosen position 2 must still be pending, which gives
		// photo_3.jpg.
		gallery.onRequestPermissionsResult(2, new String[]{STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
		assertWallpaperChooser(gallery, "wallpaper.jpg", "photo_3.jpg");
	}

	@Test
	public void pagerAsksForStorageAndDoesNothingWhenRefused() throws Exception {
		shadowOf(app()).denyPermissions(STORAGE);
		Gallery111894_Content pager = openPhoto(3).get();

		chooseWallpaperInPager(pager);
		assertStorageRequested(pager);
		pager.onRequestPermissionsResult(2, new String[]{STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
		// A denial starts nothing, yet a later grant with the same code still saves photo_4.jpg,
		// so the pending photo outlives the denial.
		assertNull(shadowOf(pager).getNextStartedActivity());

		pager.onRequestPermissionsResult(2, new String[]{STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
		assertWallpaperChooser(pager, "wallpaper.jpg", "photo_4.jpg");
	}

	@Test
	public void withoutAChooserThePhotoIsSetDirectlyAndTheChangeToastedOnce() throws Exception {
		shadowOf(app()).grantPermissions(STORAGE);
		// With activity checking on, starting an intent that no activity resolves throws, so the
		// chooser cannot start and the app must set the wallpaper itself.
		shadowOf(app()).checkActivities(true);
		WallpaperManager wallpaperManager = WallpaperManager.getInstance(app());

		chooseWallpaperInGrid((Gallery111894) launchApp().get(), 1);
		assertNotNull(shadowOf(wallpaperManager).getBitmap(WallpaperManager.FLAG_SYSTEM));
		// Two change broadcasts must yield a single toast, so the toast belongs to one set and not
		// to every broadcast.
		for (int i = 0; i < 2; i++) {
			app().sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
			ShadowLooper.idleMainLooper();
		}
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());

		chooseWallpaperInPager(openPhoto(0).get());
		app().sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		ShadowLooper.idleMainLooper();
		// A second set from the pager arms the toast again, which raises the count to 2.
		assertEquals(2, ShadowToast.shownToastCount());
	}

	@Test
	public void noScreenOffersWallpaperWhereItIsUnsupported() throws Exception {
		shadowOf(WallpaperManager.getInstance(app())).setIsWallpaperSupported(false);
		Gallery111894 gallery = (Gallery111894) launchApp().get();
		Menu gridMenu = contextMenu(gridCell(gallery, 0));
		// The wallpaper item is absent while the share item of group 3 remains, which proves the
		// menu was otherwise built.
		assertNull(itemOfGroup(gridMenu, 1));
		assertNotNull(itemOfGroup(gridMenu, 3));

		Gallery111894_Content pager = openPhoto(0).get();
		assertNull(optionsMenu(pager).findItem(R.id.set_as_wallpaper));
		assertNotNull(optionsMenu(pager).findItem(R.id.captions));
		assertNull(itemOfGroup(contextMenu(PhotoPagerTest.page(pager, 0).findViewById(R.id.photo)), 1));
	}
}
