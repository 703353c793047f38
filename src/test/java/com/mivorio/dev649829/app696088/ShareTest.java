/*
 * Robolectric tests for sharing a photo. A long press on a grid cell or a pager photo, followed by
 * the context item of group 3, must start a chooser that wraps an ACTION_SEND of that photo's
 * FileAssetProvider URI. The provider must then serve that URI's asset bytes, type and metadata to
 * any content resolver. assertSharesPhoto holds the chooser check that both screens share, and
 * launching, menus and asset reads come from AppTestSupport.
 */
package com.mivorio.dev649829.app696088;

import static com.mivorio.dev649829.app696088.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.FileNotFoundException;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class ShareTest {
	static final String PROVIDER = "content://com.mivorio.dev649829.app696088.provider.FileAssetProvider/";

	/** A share_using chooser around ACTION_SEND of the photo, served by FileAssetProvider. */
	static void assertSharesPhoto(Intent chooser, String photoFile) {
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Share using", chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/jpeg", send.getType());
		// The stream URI is the provider root plus the asset path, so photo_2.jpg must arrive as
		// PROVIDER + ASSET_DIR + "photo_2.jpg"; the provider test below reads that same path back
		// as the asset.
		assertEquals(Uri.parse(PROVIDER + ASSET_DIR + photoFile), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void gridLongPressShareSendsThatPhoto() throws Exception {
		Gallery111894 gallery = (Gallery111894) launchApp().get();
		RecyclerView grid = (RecyclerView) gallery.findViewById(R.id.recycler);

		// Adapter position 1 must share photo_2.jpg, so grid positions count from zero while the
		// file numbers count from one.
		gallery.onContextItemSelected(itemOfGroup(contextMenu(grid.findViewHolderForAdapterPosition(1).itemView), 3));

		assertSharesPhoto(shadowOf(gallery).getNextStartedActivity(), "photo_2.jpg");
	}

	@Test
	public void pagerLongPressShareSendsTheCurrentPhoto() {
		Gallery111894_Content activity = openPhoto(2).get();

		// Page 2 must share photo_3.jpg, the same offset by one as in the grid.
		activity.onContextItemSelected(itemOfGroup(contextMenu(PhotoPagerTest.page(activity, 2).findViewById(R.id.photo)), 3));

		assertSharesPhoto(shadowOf(activity).getNextStartedActivity(), "photo_3.jpg");
	}

	@Test
	public void providerServesTheSharedPhotoToAReceivingApp() throws Exception {
		ContentResolver resolver = app().getContentResolver();
		Uri shared = Uri.parse(PROVIDER + ASSET_DIR + "photo_1.jpg");

		byte[] expected = assetBytes(ASSET_DIR + "photo_1.jpg");
		assertArrayEquals(expected, readAll(resolver.openInputStream(shared)));
		assertEquals("image/jpeg", resolver.getType(shared));
		// The query must return one row holding the display name, the asset's byte count and the
		// MIME type, which are the columns a receiving app reads to name and size the file.
		Cursor cursor = resolver.query(shared, null, null, null, null);
		assertTrue(cursor.moveToFirst());
		assertEquals("photo_1.jpg", cursor.getString(cursor.getColumnIndexOrThrow("_display_name")));
		assertEquals(expected.length, cursor.getLong(cursor.getColumnIndexOrThrow("_size")));
		assertEquals("image/jpeg", cursor.getString(cursor.getColumnIndexOrThrow("mime_type")));
		cursor.close();
	}

	@Test
	public void providerNamesTheUriThatHasNoAsset() {
		Uri missing = Uri.parse(PROVIDER + ASSET_DIR + "missing.jpg");
		try {
			app().getContentResolver().openInputStream(missing);
			// Reached only if opening the missing asset returns instead of throwing
			// FileNotFoundException with the URI in its message.
			fail();
		} catch (FileNotFoundException e) {
			assertEquals("Unable to open " + missing, e.getMessage());
		}
		// A query for a missing asset still yields a row, but one without a _size column, so a
		// reader must check the column index before using it.
		Cursor cursor = app().getContentResolver().query(missing, null, null, null, null);
		assertTrue(cursor.moveToFirst());
		assertEquals(-1, cursor.getColumnIndex("_size"));
		cursor.close();
	}
}
