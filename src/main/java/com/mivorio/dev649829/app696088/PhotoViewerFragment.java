/*
 * Builds a page from its arguments alone. newInstance packs the path, texts and caption flag into
 * a Bundle, onCreateView reads them back, and setCaptionVisible writes the flag into the same
 * Bundle. The fragment manager restores arguments after recreation, so the caption state outlives
 * the view and the activity. captionArea is the only view the fragment keeps.
 */
package com.mivorio.dev649829.app696088;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/**
 * One page of the photo pager: the photo, loaded by Glide from the app's assets, with its caption
 * (title) and description in one caption area. A long press on the photo opens the activity's
 * context menu.
 */
public class PhotoViewerFragment extends Fragment {
	/**
	 * The same keys must be used by newInstance and the readers, since the Bundle is all the
	 * fragment manager saves.
	 */
	private static final String ARG_ASSET_PATH = "asset_path";
	private static final String ARG_CAPTION = "caption";
	private static final String ARG_DESCRIPTION = "description";
	private static final String ARG_CAPTION_VISIBLE = "caption_visible";

	private View captionArea;

	/**
	 * The ad stand-in shows nothing on the pages, so ads is not kept.
	 */
	public static PhotoViewerFragment newInstance(String assetPath, String caption, String description, boolean captionVisible, AdManager ads) {
		Bundle args = new Bundle();
		args.putString(ARG_ASSET_PATH, assetPath);
		args.putString(ARG_CAPTION, caption);
		args.putString(ARG_DESCRIPTION, description);
		args.putBoolean(ARG_CAPTION_VISIBLE, captionVisible);
		// Fragments are recreated through the no-argument constructor, so the inputs travel in
		// setArguments rather than in fields.
		PhotoViewerFragment fragment = new PhotoViewerFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Bundle args = getArguments();
		// attachToRoot is false because the pager adds the returned view itself.
		View view = inflater.inflate(R.layout.photo_viewer_fragment, container, false);

		ImageView photo = view.findViewById(R.id.photo);
		// The path is joined to the asset-file URI prefix, so it must be relative to the assets
		// root. Glide.with(this) ties the request to this fragment's lifecycle.
		Glide.with(this).load("file:///android_asset/" + args.getString(ARG_ASSET_PATH)).into(photo);
		// Registering only the photo means the context menu opens from a long press on the image,
		// not from the caption area.
		registerForContextMenu(photo);

		((TextView) view.findViewById(R.id.title)).setText(args.getString(ARG_CAPTION));
		((TextView) view.findViewById(R.id.description)).setText(args.getString(ARG_DESCRIPTION));
		captionArea = view.findViewById(R.id.caption_area);
		// No fade, so a new or restored page simply appears in its saved state.
		setCaptionVisible(args.getBoolean(ARG_CAPTION_VISIBLE), false);
		return view;
	}

	/**
	 * The state is kept in the arguments, so a call made before the page has its view still
	 * applies once it has one.
	 */
	public void setCaptionVisible(boolean visible, boolean animate) {
		getArguments().putBoolean(ARG_CAPTION_VISIBLE, visible);
		// captionArea is null until onCreateView runs. The flag is already saved above, so
		// returning here loses nothing.
		if(captionArea == null) {
			return;
		}
		if(animate) {
			AlphaAnimation fade = visible ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f);
			fade.setDuration(250);
			captionArea.startAnimation(fade);
		}
		// The final state comes from the visibility setting, not from the animation, which does
		// not keep its end alpha by default.
		captionArea.setVisibility(visible ? View.VISIBLE : View.GONE);
	}
}
