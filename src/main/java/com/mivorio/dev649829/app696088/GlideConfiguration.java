/*
 * Glide module that changes Glide's decode format preference to 32-bit ARGB_8888 images and
 * registers no extra components.
 */
package com.mivorio.dev649829.app696088;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.GlideModule;

public class GlideConfiguration implements GlideModule {
	@Override 
	public final void applyOptions(Context context, GlideBuilder builder) { 
		// Apply options to the builder here. 
		builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888); 
	} 

	@Override
	public void registerComponents(Context context, Glide glide) {
	}
}
