/*
 * Launches the gallery as the launcher would, on a phone-sized screen, and waits until no visible
 * grid cell's thumbnail carries a tag. It then prints the action bar title and the visible cell
 * count, draws the whole window into a bitmap and writes it out as a PNG. The NATIVE graphics mode
 * is what makes the drawn pixels real rather than blank.
 */
package com.mivorio.dev649829.app696088;

import static com.mivorio.dev649829.app696088.AppTestSupport.*;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as its launcher does, on a phone-sized screen, prints what it shows and writes
 * target/start-screen.png. Run by name: see README.md.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		Activity activity = launchApp().get();
		final RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recycler);
		// Runs the looper until the condition holds; any shown thumbnail with a non-null tag keeps
		// the wait going.
		idleUntil(() -> {
			for (int i = 0; i < grid.getChildCount(); i++) {
				if (grid.getChildAt(i).findViewById(R.id.thumbnail).getTag() != null) {
					return false;
				}
			}
			return true;
		});
		System.out.println("Screen title: " + ((AppCompatActivity) activity).getSupportActionBar().getTitle());
		System.out.println("Grid cells shown: " + grid.getChildCount());

		View screen = activity.getWindow().getDecorView();
		// The decor view has its laid-out size by now, so the bitmap covers exactly the window.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// The path is relative to the working directory, and FileOutputStream throws
		// FileNotFoundException if the target folder does not exist.
		File file = new File("target/start-screen.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: " + file.getAbsolutePath());
	}
}
