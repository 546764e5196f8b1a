/*
 * Serves files bundled in the APK's assets through content URIs, taking the URI path as the asset
 * name. Opening goes through the AssetManager set up in onCreate, which must run before any other
 * call. query returns one metadata row per URI, and getType reports every file as JPEG. Failed
 * opens surface as FileNotFoundException with a localized message, and insert, update and delete
 * do nothing.
 */
package com.mivorio.dev230101.app316888;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * A simple {@link android.content.ContentProvider} that retrieves files packaged with an
 * application's APK contained in the assets folder.
 */
public class FileAssetProvider extends ContentProvider {
    /**
     * Set once in onCreate and shared by the open and query paths.
     */
    private AssetManager assetManager;

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        String path = uri.getPath();
        // Drops the leading slash, so the URI path "/img/a.jpg" becomes the asset name
        // "img/a.jpg"; a missing or empty path yields null and is rejected below.
        String fileName = path == null || path.isEmpty() ? null : path.substring( 1 );

        if (fileName == null) {
            throw new FileNotFoundException(buildOpenErrorMessage(uri));
        } else {
            try {
                // openFd needs the asset stored uncompressed in the APK; any IOException,
                // including a missing asset, is rethrown as FileNotFoundException.
                return assetManager.openFd(fileName);
            } catch (IOException e) {
                throw new FileNotFoundException(buildOpenErrorMessage(uri));
            }
        }
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile (Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
        String path = uri.getPath();
        // Same name mapping and failure handling as openAssetFile; the MIME filter and options are
        // ignored.
        String fileName = path == null || path.isEmpty() ? null : path.substring( 1 );

        if (fileName == null) {
            throw new FileNotFoundException(buildOpenErrorMessage(uri));
        } else {
            try {
                return assetManager.openFd(fileName);
            } catch (IOException e) {
                throw new FileNotFoundException(buildOpenErrorMessage(uri));
            }
        }
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        return null;
    }

    @Override
    public boolean onCreate() {
        assetManager = getContext().getAssets();
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Stays 0 when the path is empty, the asset cannot be opened, or its length is 0, and the
        // column choice below treats all three cases alike.
        long fileSize = 0;

        try {
            String path = uri.getPath();
            // The descriptor is opened only to read its length and is closed right away; close
            // failures are ignored because the size is already read.
            AssetFileDescriptor assetFd = path == null || path.isEmpty() ? null : assetManager.openFd(path.substring( 1 ));
            if (assetFd != null) {
                fileSize = assetFd.getLength();
                try {
                    assetFd.close();
                } catch ( IOException ioe ) {
                }
            }
        } catch ( IOException ioe ) {
        }

        String[] columns;

        // Provide the file size in the query only if size exists.
        if ( fileSize == 0 ) {
            // Without a known size, SIZE is left out of the cursor rather than reported as 0.
            columns = new String[]{MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA};
        } else {
            columns = new String[]{MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA};
        }

        MatrixCursor matrixCursor = new MatrixCursor(columns);

        if ( fileSize == 0 ) {
            // Values must follow the column array order: three values without a size, and with
            // one, e.g. 2048, the size goes second. DATA holds the last path segment, not a file
            // system path.
            matrixCursor.addRow( new Object[]{ uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment() } );
        } else {
            matrixCursor.addRow( new Object[]{ uri.getLastPathSegment(), fileSize, "image/jpeg", uri.getLastPathSegment() } );
        }

        return matrixCursor;
    }

    @Override
    public String getType(Uri uri) {
        // The same fixed type for every URI, matching the MIME_TYPE value that query reports.
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    private static String buildOpenErrorMessage(Uri uri) {
        // Formats the localized message with the URI through the application singleton, so that
        // instance must already exist.
        return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }
}
