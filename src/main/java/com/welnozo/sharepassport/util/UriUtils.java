/*
 * Makes Uris for files handed to other apps, through the FileProvider from Android N on or as file
 * Uris before that. It also turns a gallery Uri back into a file path by reading the media DATA
 * column. The fromFile, toUri and getFileUri names all return what getUriForFile returns.
 */
package com.welnozo.sharepassport.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * File and Uri conversions. From Android N on, a file is shared through the app's FileProvider.
 */
public class UriUtils {
    /**
     * FileProvider.getUriForFile needs this to match the authority of the provider declared in the
     * manifest.
     */
    public static final String AUTHORITY = "com.welnozo.sharepassport.fileprovider";

    public static Uri getUriForFile(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, AUTHORITY, file);
        }
        return Uri.fromFile(file);
    }

    public static Uri fromFile(Context context, File file) {
        return getUriForFile(context, file);
    }

    public static Uri toUri(Context context, File file) {
        return getUriForFile(context, file);
    }

    public static Uri getFileUri(Context context, File file) {
        return getUriForFile(context, file);
    }

    /**
     * The file path behind a gallery Uri, or null when it has none.
     */
    public static String getFilePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // A file Uri, or one without a scheme, already holds the path.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) || uri.getScheme() == null) {
            return uri.getPath();
        }
        String path = null;
        // Other Uris are looked up through the ContentResolver; only the first row's DATA value is
        // used.
        Cursor cursor = context.getContentResolver().query(uri,
                new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // getString may itself return null when the row has no path.
                path = cursor.getString(0);
            }
            // The cursor is closed on both paths.
            cursor.close();
        }
        return path;
    }
}
