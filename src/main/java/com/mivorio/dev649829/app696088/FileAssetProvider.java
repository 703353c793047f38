/*
 * Serves files from the app's bundled assets through a content provider, so another app handed a
 * content URI can read an asset by the URI's path. onCreate caches the AssetManager, which the
 * open and query methods share. Each of those methods takes the URI path without its leading slash
 * as the asset name. openAssetFile and openTypedAssetFile return the asset as a file descriptor
 * and turn any IOException into FileNotFoundException. query answers with a one-row cursor holding
 * a name and a MIME type, plus a size when one is known; the write methods do nothing, and every
 * type is reported as JPEG.
 */
package com.mivorio.dev649829.app696088;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {
    /**
     * Set in onCreate; the open and query methods all read assets through it, so none of them
     * works before onCreate has run.
     */
    private AssetManager assets;

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public boolean onCreate() {
        this.assets = getContext().getAssets();
        return true;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        // Dropping the first character removes the leading slash, so a path of "/Folder/a.jpg"
        // becomes "Folder/a.jpg", the asset-relative form openFd expects.
        String assetFileName = uri.getPath().substring(1);
        if (assetFileName == null) {
            throw new FileNotFoundException(fileNotFoundMessage(uri));
        }
        try {
            return this.assets.openFd(assetFileName);
        } catch (IOException e) {
            throw new FileNotFoundException(fileNotFoundMessage(uri));
        }
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        return null;
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
        String assetFileName = uri.getPath().substring(1);
        if (assetFileName == null) {
            throw new FileNotFoundException(fileNotFoundMessage(uri));
        }
        try {
            return this.assets.openFd(assetFileName);
        } catch (IOException e) {
            throw new FileNotFoundException(fileNotFoundMessage(uri));
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Stays 0 when the asset cannot be opened or really has length 0; that 0 later picks the
        // cursor layout without a _size column.
        long assetFileSize = 0;
        String assetFileName = uri.getPath().substring(1);
        if (assetFileName != null) {
            try {
                AssetFileDescriptor afd = this.assets.openFd(assetFileName);
                if (afd != null) {
                    assetFileSize = afd.getLength();
                    // The descriptor is opened only to learn the length, so it is closed straight
                    // away.
                    afd.close();
                }
            } catch (IOException e) {
            }
        }

        // When no length is known, the _size column is left out entirely rather than reported as
        // 0.
        MatrixCursor cursor = assetFileSize == 0 ? new MatrixCursor(new String[]{"_display_name", "mime_type", "_data"}) : new MatrixCursor(new String[]{"_display_name", "_size", "mime_type", "_data"});
        if (assetFileSize == 0) {
            // The last path segment fills both the display name and the _data column.
            cursor.addRow(new Object[]{uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment()});
        } else {
            cursor.addRow(new Object[]{uri.getLastPathSegment(), assetFileSize, "image/jpeg", uri.getLastPathSegment()});
        }

        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    /**
     * Builds the message for FileNotFoundException from a string resource with the URI inserted;
     * it goes through the application singleton because a static method has no context of its own.
     */
    private static String fileNotFoundMessage(Uri uri) {
        return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }
}
