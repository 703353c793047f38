package com.mivorio.dev649829.app696088;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.d.a;
import com.bumptech.glide.load.DecodeFormat;

public class GlideConfiguration implements a {
	/**
	 * ARGB_8888 uses four bytes per pixel, so a 1000 x 1000 photo decodes to about 4 MB.
	 */
	@Override 
	public final void a(GlideBuilder builder) { 
		// Apply options to the builder here. 
		builder.g = DecodeFormat.PREFER_ARGB_8888; 
	} 
}
