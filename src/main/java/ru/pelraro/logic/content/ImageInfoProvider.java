package ru.pelraro.logic.content;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import androidx.annotation.Nullable;

/**
 * Reads the display name and size of an image that another app shares by a content URI.
 */
public class ImageInfoProvider {

    private ImageInfoProvider() {
    }

    /**
     * Null when the provider does not know the URI or has no row for it.
     */
    @Nullable
    public static ImageInfo getImageInfo(ContentResolver contentResolver, Uri uri) {
        Cursor cursor = contentResolver.query(uri, new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE},
                null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            String name = cursor.getString(cursor.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME));
            long size = cursor.getLong(cursor.getColumnIndexOrThrow(OpenableColumns.SIZE));
            return new ImageInfo(name, size, uri);
        } finally {
            cursor.close();
        }
    }

    public static class ImageInfo {
        private final String name;
        private final long size;
        private final Uri uri;

        ImageInfo(String name, long size, Uri uri) {
            this.name = name;
            this.size = size;
            this.uri = uri;
        }

        public String getName() {
            return name;
        }

        public long getSize() {
            return size;
        }

        public Uri getUri() {
            return uri;
        }
    }
}
