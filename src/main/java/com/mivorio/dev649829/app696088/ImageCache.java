/*
 * A process-wide LRU of thumbnail drawables. loadDrawable answers a hit at once; on a miss it
 * starts the caller's ThumbnailLoadTask, which decodes off the main thread and calls put, so the
 * next lookup for that path hits. Entries are evicted, least recently used first, once their total
 * bitmap bytes pass the budget.
 */
package com.mivorio.dev649829.app696088;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.LruCache;

/**
 * One memory cache of decoded thumbnails per app, keyed by asset path and sized in bitmap bytes by
 * AppConfig.getCacheSize.
 */
public class ImageCache {
	private static ImageCache instance;
	private final LruCache<String, BitmapDrawable> drawables;

	private ImageCache(Context context) {
		drawables = new LruCache<String, BitmapDrawable>(AppConfig.getCacheSize(context)) {
			@Override
			protected int sizeOf(String assetPath, BitmapDrawable drawable) {
				// Counting bytes rather than entries makes the LruCache limit match the byte
				// budget; a 256x256 ARGB_8888 bitmap counts 262144.
				return drawable.getBitmap().getByteCount();
			}
		};
	}

	public static synchronized ImageCache getInstance(Context context) {
		if(instance == null) {
			// Only the application context is kept, so the singleton never holds an activity.
			instance = new ImageCache(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * Returns the cached drawable, or starts the task, which decodes the asset in the background
	 * and puts it here, and returns null.
	 */
	public BitmapDrawable loadDrawable(String assetPath, ThumbnailLoadTask task) {
		BitmapDrawable drawable = drawables.get(assetPath);
		if(drawable == null) {
			// An AsyncTask runs only once, so every miss needs a fresh task. The thread pool lets
			// several thumbnails decode in parallel.
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
		return drawable;
	}

	void put(String assetPath, BitmapDrawable drawable) {
		drawables.put(assetPath, drawable);
	}
}
