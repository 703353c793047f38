/*
 * Keeps a static reference to the running Application, set in onCreate, for static helpers that
 * have no context.
 */
package com.mivorio.dev649829.app696088;

import android.app.Application;

/**
 * The application named in the manifest. Code without a context of its own, such as
 * FileAssetProvider's error messages, reaches resources through getInstance().
 */
public class MivorioApplication extends Application {
	private static MivorioApplication instance;

	public static MivorioApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set after super.onCreate. A caller that runs earlier, such as a content provider's
		// onCreate, gets null.
		instance = this;
	}
}
