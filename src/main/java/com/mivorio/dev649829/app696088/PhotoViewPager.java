/*
 * A ViewPager with the two standard constructors, so it can be built in code or inflated from XML,
 * plus a public slot for a page listener.
 */
package com.mivorio.dev649829.app696088;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The photo pager of photo_main.
 */
public class PhotoViewPager extends ViewPager {
	public ViewPager.OnPageChangeListener pageListener;

	public PhotoViewPager(Context context) {
		super(context);
	}

	public PhotoViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
