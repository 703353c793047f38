/*
 * Works with ImageCache.loadDrawable. The ImageView's tag must hold the asset path when the task
 * is handed to the cache. The background step opens, decodes and caches the bitmap, and the
 * main-thread step shows it only if the tag still matches, then clears the tag. An asset that
 * fails to open or decode gives null and leaves the view untouched.
 */
package com.mivorio.dev649829.app696088;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes one asset off the main thread into ImageCache. The result goes onto the ImageView only
 * while the view's tag still names this asset, since a recycled view may show another by then.
 */
public class ThumbnailLoadTask extends AsyncTask<Void, Void, BitmapDrawable> {
	private final ImageView imageView;
	private final String assetPath;
	/**
	 * The application context, so a pending task keeps no activity alive; the ImageView itself is
	 * still held until the task ends.
	 */
	private final Context context;

	public ThumbnailLoadTask(ImageView imageView, String assetPath) {
		this.imageView = imageView;
		this.assetPath = assetPath;
		this.context = imageView.getContext().getApplicationContext();
	}

	@Override
	protected BitmapDrawable doInBackground(Void... params) {
		InputStream in = null;
		try {
			in = context.getAssets().open(assetPath);
			// decodeStream returns null, rather than throwing, for data it cannot decode.
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			if(bitmap == null) {
				return null;
			}
			BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
			// Cached from the worker thread, which LruCache allows since its methods are
			// synchronized.
			ImageCache.getInstance(context).put(assetPath, drawable);
			return drawable;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				// Closing in finally releases the stream after success, a failed decode or an
				// IOException alike.
				if(in != null) in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onPostExecute(BitmapDrawable drawable) {
		// A view rebound to another path, or one whose tag was already cleared, is left alone.
		if(drawable != null && assetPath.equals(imageView.getTag())) {
			imageView.setImageDrawable(drawable);
			// Clearing the tag marks the view done, so a second finished task for the same path
			// does not set it again.
			imageView.setTag(null);
		}
	}
}
