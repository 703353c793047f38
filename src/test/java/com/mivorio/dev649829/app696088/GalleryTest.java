/*
 * End-to-end checks of the launcher grid and of the path from a thumbnail tap into the photo
 * pager. The screen qualifier fixes a window in which every index file's cell is laid out at once.
 * Native graphics mode makes decoded pixels real, so shown bitmaps can be compared with the asset
 * files.
 */
package com.mivorio.dev649829.app696088;

import static com.mivorio.dev649829.app696088.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest {

	@Test
	public void launcherShowsOneThumbnailCellPerIndexFile() throws Exception {
		Gallery111894 gallery = (Gallery111894) launchApp().get();
		String[] thumbnails = gallery.getResources().getStringArray(R.array.Gallery111894_photo_index_files);
		RecyclerView grid = (RecyclerView) gallery.findViewById(R.id.recycler);

		// The child count equals the number of index files only because all cells fit in the
		// 360x640 dp window.
		assertEquals(thumbnails.length, grid.getChildCount());
		assertEquals("Gallery", gallery.getSupportActionBar().getTitle().toString());
		// The launcher has no parent to go up to, so the home-as-up bit must be clear.
		assertEquals(0, gallery.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
		for (int i = 0; i < thumbnails.length; i++) {
			final ImageView cell = (ImageView) grid.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.thumbnail);
			// Thumbnails arrive from ThumbnailLoadTask on a pool thread, so the looper is pumped
			// until the drawable is set.
			idleUntil(() -> cell.getDrawable() != null);
			Bitmap shown = ((BitmapDrawable) cell.getDrawable()).getBitmap();
			byte[] asset = assetBytes(ASSET_DIR + thumbnails[i]);
			Bitmap decoded = BitmapFactory.decodeByteArray(asset, 0, asset.length);
			// A matching width shows the thumbnail was not downsampled. The pixel at (80, 80)
			// checks that the right file went into the right cell.
			assertEquals(decoded.getWidth(), shown.getWidth());
			assertEquals(decoded.getPixel(80, 80), shown.getPixel(80, 80));
			// A null tag shows onPostExecute ran and cleared it.
			assertNull(cell.getTag());
		}
	}

	@Test
	public void thumbnailTapOpensThePagerAtThatPhoto() throws Exception {
		Gallery111894 gallery = (Gallery111894) launchApp().get();
		RecyclerView grid = (RecyclerView) gallery.findViewById(R.id.recycler);

		// Adapter position 2 is the third thumbnail.
		grid.findViewHolderForAdapterPosition(2).itemView.performClick();

		Intent started = shadowOf(gallery).getNextStartedActivity();
		assertEquals(Gallery111894_Content.class.getName(), started.getComponent().getClassName());
		assertEquals(2, started.getIntExtra("index_position", -1));

		// Robolectric records started intents without running them, so the pager is built by hand
		// from the recorded intent.
		Gallery111894_Content content = Robolectric.buildActivity(Gallery111894_Content.class, started).setup().get();
		assertEquals(2, content.viewPager.getCurrentItem());
		View page = PhotoPagerTest.page(content, 2);
		// Position 2 holds the third photo, whose caption is "Blue" and whose file is photo_3.jpg.
		assertEquals("Blue", ((TextView) page.findViewById(R.id.title)).getText().toString());
		assertEquals("A blue photo.", ((TextView) page.findViewById(R.id.description)).getText().toString());
		Bitmap photo = PhotoPagerTest.photoBitmap(page);
		// ARGB_8888 shows the photo was not decoded in a reduced color format.
		assertEquals(Bitmap.Config.ARGB_8888, photo.getConfig());
		byte[] asset = assetBytes(ASSET_DIR + "photo_3.jpg");
		// Glide may scale the shown bitmap, so it is sampled at its own centre rather than at the
		// asset's coordinates.
		assertEquals(BitmapFactory.decodeByteArray(asset, 0, asset.length).getPixel(240, 400), photo.getPixel(photo.getWidth() / 2, photo.getHeight() / 2));
	}
}
