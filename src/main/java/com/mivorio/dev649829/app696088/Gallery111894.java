/*
 * Shows a grid of bundled asset images; tapping one opens a detail screen, and a long-press menu
 * offers sharing it or setting it as wallpaper. The adapter reads thumbnail names from one string
 * array and loads them through an image cache. Menu items carry the adapter position as their item
 * id and the action as their group id, which onContextItemSelected reads. For a wallpaper it
 * checks storage permission, keeps the position until the permission result arrives, saves a copy
 * to the public Pictures folder, resolves a MediaStore URI for that copy and opens a chooser, with
 * WallpaperManager as a fallback. The wallpaperPending flag links that direct path to the receiver
 * registered in onCreate, which shows a success toast.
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
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery111894 extends MivorioActivity {
    GalleryAdapter adapter;
    /**
     * Static, so it is shared by all instances; isParentReachable uses it to test for the material
     * theme.
     */
    private static MivorioActivity.ThemeSupport themeHelper = new MivorioActivity.ThemeSupport();
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * -1 means the value has not been read yet; onCreate fills it from AppConfig only in that
     * case.
     */
    int cacheSize = -1;
    /**
     * Holds the position chosen for a wallpaper while the storage permission request is pending,
     * so onRequestPermissionsResult can resume with it.
     */
    private int pendingPosition;
    private int selectedIndex = -1;
    /**
     * False on devices that DeviceInfo reports as not supporting wallpapers; it hides the menu
     * entry and makes setAsWallpaper return at once.
     */
    private boolean wallpaperEnabled = !DeviceInfo.isWallpaperUnsupported();
    private boolean shareEnabled = true;
    /**
     * Set to true just before a stream is handed to WallpaperManager, so the next
     * wallpaper-changed broadcast shows the success toast; it is cleared again on failure or after
     * the toast.
     */
    private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperChangedReceiver = new WallpaperSetReceiver();

    /**
     * Passed to requestPermissions; the wallpaper branch sets it to 2, which matches the case
     * handled in onRequestPermissionsResult.
     */
    int permissionRequestCode;

    /**
     * Edge length in pixels of the square thumbnails; onCreate computes it and ThumbnailHolder
     * applies it.
     */
    private int thumbnailSize = 0;
    private int columnCount = 0;
    /**
     * 1 selects a grid with spacing decoration; 0 or any other value gives a single-column list.
     */
    private int layoutType = 1;


    /**
     * @param position The desired image index
     * @param forWallpaper By setting  this to true make the method to save wallpaper specific prefix
     *                     instead of a generic one.
     *
     * Loads the asset file at a specific position and saves it into a public folder.
     * Returns the Uri pointing to the newly saved image, or null when the copy fails.
     */
    private Uri saveAssetToPictures(int position, boolean forWallpaper){
        //Get asset
        String assetFileName = getAssetPath(position);
        Uri assetUri = null;
        if(assetFileName != "") {
            assetUri = Uri.parse(assetFileName);
        }
        else return null; //failed to open asset file
        if(assetUri == null) return null; //failed to open asset file
        File outFile = null;

        // The last segment of the asset path, such as "photo.jpg", becomes the output base name.
        String outName = assetUri.getLastPathSegment();
        // The extension including its dot, so "photo.jpg" gives ".jpg".
        String fileType = outName.substring(outName.lastIndexOf("."));



        // Wallpaper copies always get the base name "wallpaper" with the asset's own extension, so
        // "photo.png" is saved as wallpaper.png, or wallpaper1.png if that already exists; content
        // images keep their asset name.
        if(forWallpaper){
            if(outName == null || "".equals(outName)){ //anonymous asset
                outName = "wallpaper";
                fileType = ".jpg";
            }else{
                //use asset name
                fileType = outName.substring(outName.lastIndexOf("."));
                outName  = "wallpaper";
            }

        }else/*is content image therefore use a different prefix*/{
            if(outName == null || "".equals(outName)){ //anonymous asset
                outName = "image";
                fileType = ".jpg";
            }else{
                //use asset name
            }
        }


        //Get public pictures directory and create directory
        File imageDirectory;
        // From API 8 the platform's public Pictures directory is used; older versions build the
        // same Pictures path under external storage by hand.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            imageDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator
                    + "Uchiha Wallpaper");
        } else {
            imageDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures"
                    + File.separator + "Uchiha Wallpaper");
        }
        // mkdirs also creates missing parent folders; its result is not checked, so a folder that
        // cannot be created only shows up later as an IOException during the copy.
        if (!imageDirectory.exists())
            imageDirectory.mkdirs();

        String dirFullPath = imageDirectory.getAbsolutePath();
        String generatedFullName = null;
        if (dirFullPath != null){//most likely to succeed
            generatedFullName = uniqueFileUri(dirFullPath, outName, fileType);
        }


        if (generatedFullName != null){//most likely to succeed
            assetUri = Uri.parse(generatedFullName);
            if(assetUri != null){
                String fullPath = assetUri.getPath();
                // The File is built from the parsed URI's path, so the copy writes exactly where
                // the returned Uri points.
                outFile = new File(fullPath);
            }
        } else {
            assetUri = null;
        }


        if (outFile != null) {

                try {
                    AssetFileDescriptor assetFile = getResources().getAssets().openFd(assetFileName);
                    copyAssetToFile(assetFile, outFile);
                    // Asks the media scanner to index the new file so that it can appear in
                    // MediaStore, where setAsWallpaper looks it up by path.
                    Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, assetUri);
                    sendBroadcast(scanIntent);
                } catch (IOException e) {
                    e.printStackTrace();
                    // The partly written file is deleted and null is returned, so callers do not
                    // receive a Uri for an incomplete copy.
                    outFile.delete();
                    assetUri = null;
                }


        }




        return assetUri;
    }

    /**
     * Maps a grid position to an asset path by putting the gallery folder in front of that entry
     * of the photo files array, and returns "" for an empty entry; the position must lie inside
     * the array.
     */
    private String getAssetPath(int position) {
        final String assetPathPrefix = "Gallery111894/gallery_696088_649829_111894/";
        String[] assetFileNames =  getResources().getStringArray(R.array.Gallery111894_photo_files);
        if (assetFileNames[position] != "") {
            return assetPathPrefix + assetFileNames[position];
        }
        return "";
    }

    /**
     * Adds a rising number before the extension until the name is free in dir; with wallpaper.jpg
     * and wallpaper1.jpg present, base "wallpaper" and ".jpg" give wallpaper2.jpg.
     */
    private static String uniqueFileUri(String dir, String baseFileName, String fileType){

        String finalName = baseFileName + fileType;
        int nonDuplicateNumber = 0;
        File outFile = new File(dir, finalName);
        while(outFile.exists()){
            nonDuplicateNumber++;
            finalName = baseFileName + nonDuplicateNumber + fileType;
            outFile = new File(dir, finalName);
        }
        return "file://" + dir + File.separator + finalName;
    }

    /**
     * Streams the asset into outFile in 8 KB chunks; errors are printed and then thrown again, so
     * the caller can delete the partial file.
     */
    private static void copyAssetToFile(AssetFileDescriptor assetFile, File outFile) throws IOException {
        int BUFFER_SIZE = 8192;
        byte[] buffer = new byte[BUFFER_SIZE];
        InputStream is = null;
        OutputStream os = null;
        try {
            is = new BufferedInputStream(assetFile.createInputStream());
            os = new BufferedOutputStream(new FileOutputStream(outFile));
            int read;
            // read returns -1 at the end of the stream, and only the bytes actually read are
            // written, so a short last chunk is copied exactly.
            while ((read = is.read(buffer)) != -1) {
                os.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            // Closing the buffered output stream also flushes its last bytes, so a failure here is
            // thrown on as well.
            try {
                if (is != null) is.close();
                if (os != null) os.close();
            } catch(IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Works in one of two ways. On API 9 and later, or when WallpaperSupport reports its helper
     * installed, it saves a copy, resolves a MediaStore content URI for it and opens an
     * ACTION_ATTACH_DATA chooser. In every other case it writes the asset stream straight to
     * WallpaperManager.
     */
    private void setAsWallpaper(int position) {
        if (wallpaperEnabled == false) return; //unable to set wallpaper

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperSupport.isWallpaperSupportInstalled()) {

            if (this.wallpaperEnabled) {
                //Save the image and create the wallpaper chooser intent.
                String assetFileName = getAssetPath(position);

                if (assetFileName != "") {
                    // wallpaperEnabled is known to be true here, so the copy always gets the
                    // wallpaper base name.
                    Uri assetUri = saveAssetToPictures(position, this.wallpaperEnabled);
                    if (assetUri == null) {
                        Toast.makeText(Gallery111894.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        return;
                    }
                    File file = new File(assetUri.getPath());
                    String path = file.getAbsolutePath();
                    Uri imageUri = null;
                    // Looks up the saved file in MediaStore by its absolute path, so the chooser
                    // receives a content URI rather than a file path.
                    Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            new String[] {MediaStore.Images.ImageColumns._ID },
                            MediaStore.Images.ImageColumns.DATA + "=? ",
                            new String[] {path}, null );
                    if (c!= null && c.moveToFirst()) {
                        int id = c.getInt(c.getColumnIndex(MediaStore.Images.ImageColumns._ID));
                        imageUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf( id ));
                    }
                    else if (file.exists()) {
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.DATA, path);
                        imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    }
                    if (c != null) c.close();
                    if (imageUri != null) {
                        Intent setWallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                        setWallpaperIntent.setDataAndType(imageUri, "image/*");
                        setWallpaperIntent.putExtra("mimeType", "image/*");
                        String title = getString(R.string.set_as_chooser_title);
                        Intent intent = Intent.createChooser(setWallpaperIntent, title);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        this.getActivityTitleForAnalytics();
                        try {
                            Gallery111894.this.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            // Reached when no installed activity can handle the chooser intent.
                            if (WallpaperSupport.isUpdateAvailable()) {
                                WallpaperSupport.showUpdateDialog(Gallery111894.this);
                            } else {
                                // Set the wallpaper directly; NullPointerExceptions are ignored.
                                try {
                                    if (assetFileName != "") {
                                        try {
                                            // The flag is set before setStream so that the
                                            // wallpaper-changed broadcast that follows shows the
                                            // success toast.
                                            this.wallpaperPending = true;
                                            InputStream in = getResources().getAssets().open(assetFileName);
                                            WallpaperManager.getInstance(Gallery111894.this).setStream(in);
                                            in.close();
                                            this.getActivityTitleForAnalytics();
                                        } catch (IOException e1) {
                                            this.wallpaperPending = false;
                                            Toast.makeText(Gallery111894.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                        }
                                    }
                                } catch (NullPointerException npe) {
                                    // Do Nothing
                                }
                            }
                        }
                    }
                }
            }
        } else {
                // On older platforms without the helper, the asset stream goes straight to
                // WallpaperManager and no copy is saved.
                String assetFileName = getAssetPath(position);
                if (assetFileName != "") {
                    try {
                        this.wallpaperPending = true;
                        InputStream in = getResources().getAssets().open(assetFileName);
                        WallpaperManager.getInstance(Gallery111894.this).setStream(in);
                        in.close();
                        this.getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        this.wallpaperPending = false;
                        Toast.makeText(Gallery111894.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }



        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery111894_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {return "Photo Index";}

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    /**
     * Parent navigation is offered only when the shared theme helper reports the material theme.
     */
    @Override
    protected boolean isParentReachable() {
        return themeHelper.hasTheme(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The item id holds the adapter position set in onCreateContextMenu and the group id picks the
     * action; items with id -1 and unknown groups go to the superclass.
     */
    public boolean onContextItemSelected(MenuItem item) {
        boolean handled = true;
        int entryId = item.getItemId();
        if (entryId == -1)
            return super.onContextItemSelected(item);
        switch (item.getGroupId()) {
            case 1: /* Set wallpaper clicked */
            if(this.wallpaperEnabled){
                // Request code 2 ties the later permission result back to this wallpaper action.
                this.permissionRequestCode = 2;
                // Saved because the user's answer to the permission request arrives later, in
                // onRequestPermissionsResult.
                pendingPosition = entryId;
                // Storage permission is needed to save the image first.
                @SuppressWarnings("ResourceType")
                int isGranted = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (isGranted != PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) ) {

                        String message = getString(R.string.file_save_permission_request);

                        // Show an expanation to the user *asynchronously* -- don't block
                        // this thread waiting for the user's response! After the user
                        // sees the explanation, try again to request the permission.

                        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which){
                                    case DialogInterface.BUTTON_POSITIVE:
                                        // Yes button clicked
                                        ActivityCompat.requestPermissions(Gallery111894.this,
                                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                permissionRequestCode);
                                        break;

                                    case DialogInterface.BUTTON_NEGATIVE:
                                        //No button clicked
                                        break;
                                }
                            }
                        };
                        new AlertDialog.Builder(this)
                                .setMessage(message)
                                .setPositiveButton(android.R.string.ok, dialogClickListener)
                                .setNegativeButton(android.R.string.cancel, dialogClickListener)
                                .create().show();

                    } else {

                        ActivityCompat.requestPermissions(this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                permissionRequestCode);

                    }
                } else {
                    // Permission is already granted, so the wallpaper is set immediately.
                    setAsWallpaper(entryId);
                }

            }
                break;
            // Group 2 is accepted as handled but does nothing.
            case 2:
                break;
            case 3: /* Share clicked */
                if (shareEnabled) {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("image/jpeg");
                    String assetFileName = getAssetPath(entryId);
                    if(assetFileName != "") {
                        // The provider authority followed by "/" and the asset path;
                        // FileAssetProvider removes the leading slash and opens that same asset
                        // for the receiving app.
                        Uri p = Uri.parse("content://com.mivorio.dev649829.app696088.provider.FileAssetProvider" + "/" + assetFileName);
                        intent.putExtra(Intent.EXTRA_STREAM, p);
                        String title = getString(R.string.share_using);
                        intent = Intent.createChooser(intent, title);
                    }else intent = null;
                    if (intent != null)
                        startActivity(intent);
                }
                break;
            default:
                return super.onContextItemSelected(item);
        }
        return handled;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the receiver only lives as long as the
        // activity.
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);

        registerReceiver(this.wallpaperChangedReceiver, filter);
        if (cacheSize == -1) {
            cacheSize = AppConfig.getCacheSize(this);
        }
        setToolbarTitle(R.string.Gallery111894_activity_title);
        recyclerView = findViewById(R.id.recycler);

        if (recyclerView != null) {

            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

            // Starts from a third of the shorter side, rounds the column count up when the width
            // is not an exact multiple, then sets the size to width divided by the column count.
            // Example: a 1000x1800 screen gives 333, 1000/333 = 3 but 1000/333.0 is about 3.003,
            // so 4 columns of 250 px each.
            thumbnailSize = Math.min(display.getWidth()/3, display.getHeight()/3);
            columnCount = display.getWidth() / thumbnailSize;
            if (columnCount < display.getWidth() / (double)thumbnailSize){
                columnCount++;}

            thumbnailSize = display.getWidth() / columnCount;

            // 1. set fixed size
            recyclerView.setHasFixedSize(true);

            // 2. set layoutManger
            switch (layoutType) {
                case 0:
                    // Use a linear layout manager
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }
            recyclerView.setLayoutManager(layoutManager);

            // 3. create an adapter
            adapter = new GalleryAdapter(this);

            if(layoutType == 1){
                // Spacing decoration is added only for the grid layout.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this));
            }

            recyclerView.setAdapter(adapter);
        }

        //Ad loader
        LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
        AdLoader.loadAds(this, contentAdLayout);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        unregisterReceiver(this.wallpaperChangedReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Code 2 is the wallpaper request; if permission is granted it resumes with the position
        // saved before asking, and if it is denied nothing happens.
        switch (requestCode) {
            case (2): {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    setAsWallpaper(pendingPosition);

                }
                return;
            }

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

    /**
     * Shows the success toast only for wallpaper changes this activity started through
     * WallpaperManager, then clears the flag so later changes made elsewhere stay silent.
     */
    private final class WallpaperSetReceiver extends BroadcastReceiver {
        private WallpaperSetReceiver() {
        }

        public final void onReceive(Context context, Intent intent) {
            if (Gallery111894.this.wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Gallery111894.this.wallpaperPending = false;
            }
        }
    }

    /**
     * Binds one square thumbnail for each entry of the photo index array. Its positions are the
     * same indices that getAssetPath and the share and wallpaper actions use for the photo files
     * array.
     */
    public final class GalleryAdapter extends RecyclerView.Adapter {
        private final LayoutInflater inflater;
        private Context context;
        private ImageCache cache = null;
        int thumbnailFilesResId = R.array.Gallery111894_photo_index_files;
        Resources resources = Gallery111894.this.getResources();
        /**
         * Field initializers run before the constructor body and read the enclosing activity's
         * resources.
         */
        String thumbnailFiles[] = resources.getStringArray(thumbnailFilesResId);


        public GalleryAdapter(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            this.cache = ImageCache.getInstance(context);
        }

        @Override
        public int getItemCount() {
            return thumbnailFiles.length;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.index_grid_entry, parent, false);
            return new ThumbnailHolder(view);

        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ThumbnailHolder h = (ThumbnailHolder) holder;
            if (h == null || h.thumbnail == null) {
                return;
            }

            // Same folder prefix as getAssetPath, so thumbnails and full assets are looked up
            // under one directory.
            final String BASE_PATH = "Gallery111894/gallery_696088_649829_111894/";
            String fileName = BASE_PATH + thumbnailFiles[position];
            ThumbnailLoadTask task = new ThumbnailLoadTask(h.thumbnail, fileName);
            // The view is tagged with the file it expects before the cache is asked; if the cache
            // already holds the drawable, it is shown at once and the tag is cleared, otherwise
            // the view keeps the pending file name as its tag.
            h.thumbnail.setTag(fileName);
            BitmapDrawable drawable = cache.loadDrawable(fileName, task);

            if (drawable != null) {
                h.thumbnail.setImageDrawable(drawable);
                h.thumbnail.setTag(null);
            }
        }


        /**
         * Handles taps and long-press menus for one grid cell; the context menu listener is
         * attached only when wallpaper or share is enabled.
         */
        public final class ThumbnailHolder
                extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;

            public ThumbnailHolder(View view) {
                super(view);

                view.setOnClickListener(this);
                if (wallpaperEnabled || shareEnabled) {
                    view.setOnCreateContextMenuListener(this);
                }
                thumbnail = view.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Forces every thumbnail to the square size computed in onCreate.
                    LinearLayout.LayoutParams thumbnailParams = new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize);
                    thumbnail.setLayoutParams(thumbnailParams);
                }
            }


            /**
             * Opens the detail activity, looked up by class name, and passes the adapter position
             * as "index_position"; if the class cannot be found, the tap does nothing.
             */
            public final void onClick(View view) {

                int position = getAdapterPosition();

                Intent photoIntent;

                try {
                    Class<?> clazz = Class.forName("com.mivorio.dev649829.app696088.Gallery111894_Content");
                    photoIntent = new Intent(Gallery111894.this, clazz);
                    photoIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    photoIntent.putExtra("index_position", position);
                    ActivityLauncher.launch(Gallery111894.this, photoIntent);
                } catch (ClassNotFoundException ignored) {

                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
                // The position becomes the menu item id, and groups 1 and 3 match the cases in
                // onContextItemSelected.
                int keyId = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    menu.add(1, keyId, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    menu.add(3, keyId, 0, R.string.photo_context_menu_share);
                }


            }
        }
    }
}
