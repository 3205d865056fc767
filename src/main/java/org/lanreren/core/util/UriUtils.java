/*
 * Resolves a Uri to a filesystem path: file Uris give their path directly, and others are looked
 * up through the resolver's _data column, with an exception when no row comes back.
 */
package org.lanreren.core.util;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

public class UriUtils {
    public static String getPathFromUri(ContentResolver contentResolver, Uri uri) {
        if (uri.getScheme().equals("file")) {
            return uri.getPath();
        }

        // Only the _data column is requested, so column index 0 in the result is that path.
        Cursor c = contentResolver.query(uri, new String[] { "_data" },
                                     null, null, null);
        try {
            if (c.moveToFirst()) {
                return c.getString(0);
            }
        } finally {
            // The cursor is closed in finally, both on the early return and before the exception
            // below.
            c.close();
        }

        throw new RuntimeException("Can't retrieve path from uri: " + uri.toString());
    }

}
