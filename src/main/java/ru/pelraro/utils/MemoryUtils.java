package ru.pelraro.utils;

import android.os.StatFs;

import java.io.File;

/**
 * Free space on the file system that holds a directory.
 */
public final class MemoryUtils {

    private MemoryUtils() {
    }

    public static long getAvailableBytes(File directory) {
        StatFs stat = new StatFs(directory.getPath());
        return stat.getAvailableBytes();
    }
}
