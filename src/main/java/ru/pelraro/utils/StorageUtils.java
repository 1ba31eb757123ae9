package ru.pelraro.utils;

import android.content.Context;
import android.os.StatFs;

/**
 * Size and free space of the storage that holds the app's files.
 */
public final class StorageUtils {

    private StorageUtils() {
    }

    public static long getTotalSpace(Context context) {
        return new StatFs(context.getFilesDir().getPath()).getTotalBytes();
    }

    public static long getFreeSpace(Context context) {
        return new StatFs(context.getFilesDir().getPath()).getAvailableBytes();
    }
}
