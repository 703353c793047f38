/*
 * Base for screens that answer abstract questions about layout, title and parent, and turns the
 * answers into action bar behavior. onCreate and onOptionsItemSelected both require
 * isParentReachable and a non-null getParentClassName, so the Up arrow shows exactly when the Up
 * action will act.
 */
package com.mivorio.dev649829.app696088;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of the app's screens. onCreate calls the setContentView() hook, so a subclass can look up
 * its views right after super.onCreate. Up goes to the first parent class named by
 * getParentClassNamesArray that is not the activity itself; with none, no Up is shown.
 */
public abstract class MivorioActivity extends AppCompatActivity {

	protected abstract String getActivityTitleForAnalytics();

	protected abstract String getActivityTypeForAnalytics();

	protected abstract boolean getHandleCustomWindowColor();

	public abstract String[] getParentClassNamesArray();

	protected abstract boolean isDetailActivity();

	protected abstract boolean isParentReachable();

	protected abstract boolean isToolbarEnabled();

	protected abstract void setContentView();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Called after super.onCreate and before getSupportActionBar, so any action bar that the
		// hook's layout sets up is in place when it is looked up.
		setContentView();

		ActionBar actionBar = getSupportActionBar();
		if(actionBar != null) {
			// With a list {A, B}, activity A gets B as its parent and B gets A. A list holding
			// only the activity's own name gives null, so no arrow is shown.
			actionBar.setDisplayHomeAsUpEnabled(isParentReachable() && getParentClassName() != null);
		}
	}

	protected void setToolbarTitle(int titleResId) {
		ActionBar actionBar = getSupportActionBar();
		if(actionBar != null) {
			actionBar.setTitle(titleResId);
		}
	}

	private String getParentClassName() {
		for(String className : getParentClassNamesArray()) {
			// Entries are compared with the runtime class's fully qualified name, so they must be
			// full names. A subclass also does not match its superclass's entry.
			if(!className.equals(getClass().getName())) {
				return className;
			}
		}
		return null;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Home counts as Up only under the same conditions that showed the arrow; otherwise it
		// falls through to AppCompat.
		String parentClassName = item.getItemId() == android.R.id.home && isParentReachable() ? getParentClassName() : null;
		if(parentClassName != null) {
			Intent upIntent = new Intent();
			// setClassName with this context means the parent is looked up in this app's package.
			upIntent.setClassName(this, parentClassName);
			// CLEAR_TOP brings an existing parent instance to the top by finishing the activities
			// above it. finish() removes this screen even when the parent was not below it.
			upIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(upIntent);
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Tells whether the platform has a theme family, looked up by name among android's styles:
	 * "material" is android:style/Theme.Material.
	 */
	public static class ThemeSupport {
		public boolean hasTheme(Context context, String name) {
			// For example, "holo" becomes "Theme.Holo". An empty name throws at charAt(0).
			String styleName = "Theme." + Character.toUpperCase(name.charAt(0)) + name.substring(1);
			// getIdentifier returns 0 when the platform has no style by that name.
			return context.getResources().getIdentifier(styleName, "style", "android") != 0;
		}
	}
}
