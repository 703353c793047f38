/*
 * Shows the gallery's photos, which are stored as app assets, in a swipeable pager. Each page is a
 * PhotoViewerFragment built from three parallel string-array resources: file names, titles and
 * captions. Both a context menu and the options menu offer share and set-as-wallpaper, and the
 * options menu also has a caption toggle. The single captionsVisible flag is saved across
 * recreation and pushed to fragments as pages scroll, get selected or get toggled. Setting a
 * wallpaper goes through ensureStoragePermission and then setAsWallpaper, which either streams the
 * asset to WallpaperManager or hands a MediaStore copy to an ACTION_ATTACH_DATA chooser.
 */
package com.mivorio.dev649829.app696088;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery111894_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
	/**
	 * Shared by all instances; isParentReachable asks it whether the activity carries the
	 * "material" theme.
	 */
	private static MivorioActivity.ThemeSupport themeHelper = new MivorioActivity.ThemeSupport();
	
	int currentIndex = -1;
	/**
	 * When true, onCreate jumps to the page named by the launching intent's index_position extra.
	 */
	private boolean restoreIndex = true;
	
	/**
	 * False on devices that DeviceInfo reports as unsupported. This hides the wallpaper menu items
	 * and makes setAsWallpaper return at once.
	 */
	private boolean wallpaperEnabled = !DeviceInfo.isWallpaperUnsupported();
	private boolean shareEnabled = true;
	private boolean captionsEnabled = true;

	/**
	 * Set to 2 by ensureStoragePermission, which matches the case handled in
	 * onRequestPermissionsResult.
	 */
	private int 		permissionRequestCode;
	
	private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
	/**
	 * Set just before each direct WallpaperManager.setStream call and cleared on failure or after
	 * the success toast. As a result the toast only shows while a change started here is
	 * outstanding.
	 */
	private boolean wallpaperPending = false;
	
	/**
	 * Single caption state for every page, read when fragments are created and saved under
	 * "CaptionState".
	 */
	private boolean captionsVisible = true;
	
	/**
	 * Obtained in onCreate and handed to every fragment that getItem creates.
	 */
	private AdManager adController = null;
	
    protected boolean isToolbarEnabled() {
		return true;
	}
	
    protected boolean isDetailActivity() {
		return true;
	}

	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery111894_activity_title);
	}
	
	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo";
	}
	
	@Override
	protected boolean isParentReachable() {
		return themeHelper.hasTheme(this, "material");
	}

	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}
	
	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}
	
	/**
	 * Wallpaper change event receiver.
	 */
	private final class WallpaperChangeReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The flag is cleared after the toast, so one pending change produces one toast even
			// if several broadcasts arrive.
			if(wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}	
	}
	
	private Uri copyAssetToPictures(int position, boolean forWallpaper) {
		Uri resultUri = null;
		File exportFile = null;

		String assetPath = getPhotoAssetPath(position);
		if(assetPath == "")
			return null;
		
	    Uri assetUri = Uri.parse(assetPath);
	    if(assetUri == null)
	    	return null;

	    String assetName = assetUri.getLastPathSegment();
		// The extension keeps its dot, so "beach.png" yields ".png".
		String assetFileExtension = assetName.substring(assetName.lastIndexOf("."));
		String defaultBase = "image";
		String defaultExtension = ".jpg";

		String baseName = assetName;
		String extension = assetFileExtension;
		// For wallpaper copies the base name is always overwritten with "wallpaper", so only the
		// extension comes from the asset: "beach.png" becomes "wallpaper.png".
		if(forWallpaper) {
		    if(assetName != null && !"".equals(assetName)) {
		    	baseName = assetName;
		    	extension = assetFileExtension;
		    }
		    else {
		    	baseName = defaultBase;
		    	extension = defaultExtension;
		    }
		    
	    	baseName = "wallpaper";
		}
		else if(assetName == null || "".equals(assetName)) {
			baseName = defaultBase;
			extension = defaultExtension;
		}

		// Determine target location
		File picturesDir;
		
		// API 8 and later ask the platform for the public Pictures folder; older builds assemble
		// the same path from the external storage root.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			picturesDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Uchiha Wallpaper");
		} else {
			picturesDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Uchiha Wallpaper");
		}
		
		// mkdirs also creates missing parents. If it fails, opening the output file throws, and
		// the method returns null through the catch below.
		if (!picturesDir.exists()) {
			picturesDir.mkdirs();
		}
		
		// Create a unique path
		String filePath = picturesDir.getAbsolutePath();
		if (filePath != null) {
			filePath = uniqueFileUri(filePath, baseName, extension);
		}
		
		// Resolve the returned uri to a local file and copy the asset into it
		if (filePath != null) {
			resultUri = Uri.parse(filePath);
			if (resultUri != null) {
				exportFile = new File(resultUri.getPath());
			}
		}

		if (exportFile != null) {
			try {
				// openFd needs the asset stored uncompressed in the package. Otherwise it throws
				// an IOException, which is logged below, and no Uri is returned.
				copyStream(getResources().getAssets().openFd(assetPath), exportFile);
				
				// Let others, including the MediaScanner know a new file is coming
				Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, resultUri);
				// Announces the copy to the media scanner. setAsWallpaper still inserts a
				// MediaStore row itself if the scan has not indexed the file by then.
				sendBroadcast(intent);
			}
			catch (IOException e) {
				e.printStackTrace();
				// Deletes a partly written file and returns null, so callers show the failure
				// toast.
				exportFile.delete();
				resultUri = null;
			} 	
		}

		return resultUri;
	}
	
	private static String uniqueFileUri(String rootFolderPath, String baseName, String extension) {
		// Add a number to the end if the baseName already exists
		String fileName = baseName + extension;
		File newFile = new File(rootFolderPath, fileName);
		int counter = 0;
		
		while (newFile.exists()) {
			counter++;
			fileName = baseName + counter + extension;
			newFile = new File(rootFolderPath, fileName);
		}
		
		return "file://" + rootFolderPath + File.separator + fileName;
	}
	
	/**
	 * If write access is already granted, sets the current page as wallpaper straight away.
	 * Otherwise it requests the permission, first showing a rationale dialog when the system asks
	 * for one, and the wallpaper step resumes in onRequestPermissionsResult.
	 */
	private void ensureStoragePermission() {
		permissionRequestCode = 2;
		
	    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
	        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
	            String message = getString(R.string.file_save_permission_request);
	            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
	                @Override
	                public void onClick(DialogInterface dialog, int which) {
	                    // Only the OK button starts the request; Cancel does nothing, so the
	                    // wallpaper is not set.
	                    switch (which) {
	                    case DialogInterface.BUTTON_POSITIVE:
	                    	ActivityCompat.requestPermissions(Gallery111894_Content.this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, permissionRequestCode);
	                        break;
	                    
	                    case DialogInterface.BUTTON_NEGATIVE:
	                     default:
	                        break;
	                   }
	                }};
	            new android.support.v7.app.AlertDialog.Builder(this)
	                   .setMessage(message)
	                   .setPositiveButton(android.R.string.ok, listener)
	                   .setNegativeButton(android.R.string.cancel, listener)
	                   .create()
	                   .show();
	            
	        } else {
	        	ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 2);
	        }
	    } else {
	    	setAsWallpaper(viewPager.getCurrentItem());
	    }
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
	    // Code 2 comes from ensureStoragePermission. The page used is whichever page is current
	    // when the result arrives.
	    switch (requestCode) {
	        case 2: {
	            // If request is cancelled, the result arrays are empty.
	            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
	            	setAsWallpaper(viewPager.getCurrentItem());
	            }
	            return;
	        }

	        default:
	            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	            break;
	    }
	}
	
	PhotoPagerAdapter pagerAdapter;
	PhotoViewPager viewPager;
	
	////////////////////////////////////////////////////////////////////////
	/// FragmentStatePagerAdapter
	///	Provide the UI fragment for a pager position and a function
	/// to return the count.
	////////////////////////////////////////////////////////////////////////
	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
		/**
		 * Maps each position to the fragment last instantiated for it. The references are weak so
		 * the map does not keep destroyed fragments alive. The caption toggle walks this map to
		 * reach fragments that are alive but off screen.
		 */
		Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();
		
		public PhotoPagerAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The map entry stays, but it is cleared, so get() on it returns null from then on.
			super.destroyItem(container, position, object);
			WeakReference<Fragment> fr = fragmentRefs.get(position);
			if(fr != null)
				fr.clear();
		}

		@Override
		public int getCount() {
			Resources resources = Gallery111894_Content.this.getResources();
			String[] assetPaths = resources.getStringArray(R.array.Gallery111894_photo_files);
			return assetPaths.length;
		}

		@Override
		public Fragment getItem(int position) {
			PhotoViewerFragment photoViewFragment = null;
			Resources resources = Gallery111894_Content.this.getResources();
			if(resources != null) {
				// The title and caption arrays are indexed by the same position. Each must be at
				// least as long as the file-name array, or an ArrayIndexOutOfBoundsException is
				// thrown.
				String[] assetPaths = resources.getStringArray(R.array.Gallery111894_photo_files);
				String[] captions = resources.getStringArray(R.array.Gallery111894_photo_titles);
				String[] descriptions = resources.getStringArray(R.array.Gallery111894_photo_captions);
				if(assetPaths != null &&
						captions != null &&
						descriptions != null) {
					// Uses the same asset folder prefix as getPhotoAssetPath, so pages and the
					// share and wallpaper actions point at the same file.
					String assetPath = "Gallery111894/gallery_696088_649829_111894/" + assetPaths[position];
					String caption = captions[position];
					String description = descriptions[position];
					// New pages start in the current caption state.
					photoViewFragment = PhotoViewerFragment.newInstance(assetPath, caption, description, captionsVisible, adController);
				}
			}
			
			return photoViewFragment;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// FragmentStatePagerAdapter returns an already added fragment for the position, or
			// calls getItem and adds a new one. Callers such as updateFragmentCaptions can
			// therefore create a fragment as a side effect.
			Object fragment = super.instantiateItem(container, position);
			if(fragment != null) {
				// The cast relies on getItem producing only PhotoViewerFragment instances.
				PhotoViewerFragment photoViewFragment = (PhotoViewerFragment) fragment;
				WeakReference<Fragment> fr = fragmentRefs.get(position);
				if(fr != null)
					fr.clear();
				fragmentRefs.put(position, new WeakReference<Fragment>(photoViewFragment));
			}
			
			return fragment;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setToolbarTitle(R.string.Gallery111894_activity_title);
		
		// Restore UI state
		if(savedInstanceState != null) {
			// Caption state is restored before the adapter exists, so the first fragments are
			// created with it. It defaults to true when the key is absent.
			captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
		} else {
			captionsVisible = captionsEnabled;
		}
		
		adController = AdManager.getInstance(this);
		
		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Paired with unregisterReceiver in onDestroy; removing either side leaks the receiver or
		// throws.
		registerReceiver(wallpaperReceiver , filter);

		// Initialize photo content
		pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
		viewPager = findViewById(R.id.pager);
		
		// Get size of 16dp in pixels to set page margins in ViewPager
		int sixteen_dp = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
		viewPager.setPageMargin(sixteen_dp);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(this);
		
		// Check to see if an index position has been set
		if(restoreIndex) {
			int indexPosition = -1;
			Bundle extras = getIntent().getExtras();
			if(extras != null) {
				// A value of -1 means no page was requested. setCurrentItem with false jumps there
				// without a scroll animation.
				indexPosition = extras.getInt("index_position", -1);
			}
			
			// Change view if given index of specified page selected from intent data
			if(indexPosition != -1) {
				viewPager.setCurrentItem(indexPosition, false);
			}
		}	
		
		AdLoader.loadBannerAd(this, findViewById(R.id.contentAdLayout), AdSettings.Placement.CONTENT);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(wallpaperReceiver);
	}
	
	protected void onStart() {
		super.onStart();
	}
	
	protected void onStop() {
		super.onStop();
	}

	protected void onResume() {
		super.onResume();
	}
	
	protected void onPause() {
		super.onPause();
	}
	
	protected void setContentView() {
		setContentView(R.layout.photo_main);
	}
	
	/**
	 * Stores the caption toggle under the same key that onCreate and onRestoreInstanceState read
	 * back.
	 */
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if(outState != null) {
			outState.putBoolean("CaptionState", captionsVisible);
		
		}
	}
	
	/**
	 * Reads the value before calling super, with the same default of true that onCreate uses.
	 */
	protected void onRestoreInstanceState(Bundle inState) {
		if(inState != null) {
			captionsVisible = inState.getBoolean("CaptionState", true);
		}
		
		super.onRestoreInstanceState(inState);
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		updateFragmentCaptions(position, captionsVisible, false);
		updateFragmentCaptions(position + 1, captionsVisible, false);
	}
	
	private void updateFragmentCaptions(int position, boolean visible, boolean animate) {
		// Out-of-range positions are skipped; an in-range position may instantiate its fragment
		// through the adapter.
		if(position >= 0 && position < pagerAdapter.getCount()) {
			PhotoViewerFragment currentFragment = (PhotoViewerFragment) pagerAdapter.instantiateItem(viewPager, position);
			if(currentFragment != null) {
				currentFragment.setCaptionVisible(visible, animate);
			}
		}
	}

	@Override
	public void onPageSelected(int position) {
		viewPager.pageListener = null;
		updateFragmentCaptions(position, captionsVisible, false);
	}
	
	/**
	 * Returns "" when the position is outside the file array or its entry is empty. Otherwise it
	 * returns the asset-relative path, for example the folder prefix followed by "a.jpg".
	 */
	private String getPhotoAssetPath(int position) {
		String assetPath = "";
		
		Resources resources = getResources();
		String[] assetPaths = resources.getStringArray(R.array.Gallery111894_photo_files);
		if(position >= 0 && position < assetPaths.length) {
			if(assetPaths[position] != "") {
				assetPath = "Gallery111894/gallery_696088_649829_111894/" + assetPaths[position];
			}
		}
		
		return assetPath;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		
		// Context menu is created each time so we don't need to remove items
		menu.setHeaderTitle(R.string.photo_context_menu_title);
		if(wallpaperEnabled) {
			menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
		}
		
		if(shareEnabled) {
			menu.add(3, 0, 0, R.string.photo_context_menu_share);
		}
	}

	/**
	 * Builds a chooser around an ACTION_SEND intent whose stream is a content Uri on the app's
	 * FileAssetProvider authority followed by the asset path. The type is always image/jpeg, and
	 * the method returns null when sharing is off or the page has no asset path.
	 */
	private Intent createShareIntent(int position) {
		Intent intent = null;
		
		if(shareEnabled) {
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("image/jpeg");
			String assetPath = getPhotoAssetPath(position);
			if(assetPath != "") {
				shareIntent.putExtra(Intent.EXTRA_STREAM, 
						Uri.parse("content://com.mivorio.dev649829.app696088.provider.FileAssetProvider/" + assetPath));
			}
			else {
				shareIntent = null;
			}
			
			if(shareIntent != null)
				intent = Intent.createChooser(shareIntent, getString(R.string.share_using));
		}
		
		return intent;
	}
	
	/**
	 * Before API 9, when WallpaperSupport is not installed, it streams the asset straight to
	 * WallpaperManager. Otherwise it copies the asset to Pictures, resolves a MediaStore Uri for
	 * the copy and offers an ACTION_ATTACH_DATA chooser. If no activity handles that chooser, it
	 * shows the update dialog when one is available and otherwise falls back to the direct stream.
	 */
	private void setAsWallpaper(int position) {	
		if(!wallpaperEnabled)
			return;
		
			if(Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperSupport.isWallpaperSupportInstalled()) {
				String assetPath = getPhotoAssetPath(position);
				if(assetPath != "") {
					try {
						wallpaperPending = true;
						// open() reads compressed assets as well, unlike the openFd call used for
						// the copy.
						InputStream instr = Gallery111894_Content.this.getResources().getAssets().open(assetPath);
						WallpaperManager.getInstance(Gallery111894_Content.this).setStream(instr);
						instr.close();
						
						getActivityTitleForAnalytics();
					} catch (IOException e) {
						wallpaperPending = false;
						Toast.makeText(Gallery111894_Content.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			} else {
				if(wallpaperEnabled) {
					String assetPath = getPhotoAssetPath(position);
					if(assetPath != "") {
						// wallpaperEnabled is true at this point, so the copy is named "wallpaper"
						// plus the asset's extension.
						Uri wallpaperUri = copyAssetToPictures(position, wallpaperEnabled);
						if(wallpaperUri == null) {
							Toast.makeText(Gallery111894_Content.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
							return;
						}
						
						File wallpaperFile = new File(wallpaperUri.getPath());
						String filePath = wallpaperFile.getAbsolutePath();
						Uri contentUri = null;

						// Looks up an existing MediaStore row whose DATA column equals the copy's
						// absolute path; this succeeds once the scanner has indexed the file.
						Cursor cursor = getContentResolver().query(
								MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{ MediaStore.Images.Media._ID },
								MediaStore.Images.Media.DATA + "=? ", new String[]{ filePath}, null);
						
						if (cursor != null && cursor.moveToFirst()) {
						    int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
						    Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
						    // Builds the row's content Uri from its id; id 42 gives
						    // EXTERNAL_CONTENT_URI followed by "/42".
						    contentUri = Uri.withAppendedPath(baseUri, "" + id);
						} else if (wallpaperFile.exists()) {
						    // When no row exists yet, it inserts one holding only the path, so the
						    // chooser still receives a content Uri.
						    ContentValues values = new ContentValues();
						    values.put(MediaStore.Images.Media.DATA, filePath);
						    contentUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
						}
						if(cursor != null)
							cursor.close();
						
				        if(contentUri != null) {
				        	Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
				        	intent.setDataAndType(contentUri, "image/*");
				        	intent.putExtra("mimeType", "image/*");
				        	Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
							// The chooser is started with FLAG_ACTIVITY_NEW_TASK.
							chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							
							getActivityTitleForAnalytics();
							
							try {
								startActivity(chooser);
							} catch (ActivityNotFoundException anf) {
								if(WallpaperSupport.isUpdateAvailable()) {
									WallpaperSupport.showUpdateDialog(this);
								} else {
									try {
										if(assetPath != "") {
											try {
												wallpaperPending = true;
												InputStream instr = Gallery111894_Content.this.getResources().getAssets().open(assetPath);
												WallpaperManager.getInstance(Gallery111894_Content.this).setStream(instr);
												instr.close();
												
												getActivityTitleForAnalytics();
											} catch (IOException e) {
												wallpaperPending = false;
												Toast.makeText(Gallery111894_Content.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
											}
										}
									} catch (NullPointerException e) {
										// Leave the wallpaper unchanged
									}
								}
							}
						}
					}
				}
			}
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// This local shadows the field of the same name; the -1 check defers to the base class.
		int currentIndex = viewPager.getCurrentItem();
		if(currentIndex == -1)
			return super.onContextItemSelected(item);
		
		// Group ids match those assigned in onCreateContextMenu. Group 2 is consumed without any
		// action, and unknown groups go to the base class.
		switch(item.getGroupId()) {
		case 1:
			if(wallpaperEnabled)
				ensureStoragePermission();
			break;
		
		case 2:
			break;
			
		case 3:
			if(shareEnabled) {
				Intent chooser = createShareIntent(currentIndex);
				if(chooser != null)
					startActivity(chooser);
			}
			break;
			
		default:
			return super.onContextItemSelected(item);
		}
		
		return true;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
		if(menu != null) {
			if(!captionsEnabled) {
				
				menu.removeItem(R.id.captions);
			}
			
			if(!wallpaperEnabled) {
				menu.removeItem(R.id.set_as_wallpaper);
			}
		}
		
		if(shareEnabled) {
			MenuItem item = menu.add(0, R.id.share, 0, R.string.options_menu_share);
			if (item != null) {
				item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				item.setIcon(R.drawable.ic_share_black_24dp);
			}
		}
		
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		
		switch(id) {
			case R.id.set_as_wallpaper:
				ensureStoragePermission();
				break;
				
			case R.id.share:
				startActivity(createShareIntent(viewPager.getCurrentItem()));
				break;
			
			case R.id.captions:
				// The current page is animated. Every other live fragment found in fragmentRefs is
				// updated without animation, so it is already correct when shown; cleared or
				// collected references are skipped.
				captionsVisible = !captionsVisible;
				int currentIndex = viewPager.getCurrentItem();
				updateFragmentCaptions(currentIndex, captionsVisible, true);
				// Update other fragments without animation
				// so they are updated the next time they're shown
				for(int i = 0; i < pagerAdapter.getCount(); i++) {
					WeakReference<Fragment> fr = pagerAdapter.fragmentRefs.get(i);
					Fragment frag = (fr != null) ? fr.get() : null;
					if(i != currentIndex && frag != null) {
						PhotoViewerFragment photoViewFragment = (PhotoViewerFragment)frag; 
						photoViewFragment.setCaptionVisible(captionsVisible, false);
					}
				}
				
				break;

			default:
				return super.onOptionsItemSelected(item);
		}
		
		return true;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	/**
	 * Copies in 8 KB chunks. Any IOException is printed and rethrown so the caller can delete the
	 * partial file. The finally block closes both streams whether or not the copy succeeded.
	 */
	private static void copyStream(AssetFileDescriptor assetDesc, File destination) throws IOException {
		BufferedInputStream  in = null;
		BufferedOutputStream out = null;
	    try {
	        in = new BufferedInputStream(assetDesc.createInputStream());
	        out = new BufferedOutputStream(new FileOutputStream(destination));

	        byte[] buffer = new byte[8192];
	        int len;
	        while ((len = in.read(buffer)) != -1) {
	            out.write(buffer, 0, len);
	        }
	    } catch (IOException e) {
	        e.printStackTrace();
	        throw e;
	    } finally {
	    	try {
		    	if (in != null) 
		    		in.close();
		        if (out != null) 
		        	out.close();
	    	}
	        catch (IOException e) {
		        e.printStackTrace();
		        throw e;
	        }
	    }
	}
}
