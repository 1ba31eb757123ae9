package ru.pelraro.logic.share.impl;

import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;

/**
 * Reads the name and size of a shared item from the cursor its provider returned.
 */
final class CursorUtils {

    private CursorUtils() {
    }

    /**
     * The size column, or 0 when the provider has none or leaves it empty.
     */
    static long getSize(Cursor cursor) {
        int index = cursor.getColumnIndex(OpenableColumns.SIZE);
        return index >= 0 && !cursor.isNull(index) ? cursor.getLong(index) : 0;
    }

    /**
     * The display name column, or the URI's last path segment when the provider gives none.
     */
    static String getDisplayName(Uri uri, Cursor cursor) {
        int index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
        String name = index >= 0 ? cursor.getString(index) : null;
        return TextUtils.isEmpty(name) ? uri.getLastPathSegment() : name;
    }

    /**
     * The display name, else the name of the file the data column points to, else the URI's last
     * path segment.
     */
    static String getFileName(Uri uri, Cursor cursor) {
        int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
        String name = nameIndex >= 0 ? cursor.getString(nameIndex) : null;
        if (TextUtils.isEmpty(name)) {
            int dataIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
            String path = dataIndex >= 0 ? cursor.getString(dataIndex) : null;
            if (!TextUtils.isEmpty(path)) {
                name = Uri.parse(path).getLastPathSegment();
            }
        }
        return TextUtils.isEmpty(name) ? uri.getLastPathSegment() : name;
    }
}
