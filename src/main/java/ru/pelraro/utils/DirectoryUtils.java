package ru.pelraro.utils;

import android.content.Context;
import android.os.Environment;

import androidx.annotation.Nullable;

import java.io.File;

/**
 * The app's cache directories, with the external storage checked first.
 */
public final class DirectoryUtils {

    private DirectoryUtils() {
    }

    /**
     * The external cache directory when external storage is mounted, else the internal one.
     */
    @Nullable
    public static File getCacheDirectory(Context context) {
        File external = getExternalCacheDir(context);
        return external != null ? external : context.getCacheDir();
    }

    /**
     * Null when external storage is not mounted or the system cannot give the directory.
     */
    @Nullable
    public static File getExternalCacheDir(Context context) {
        if (!Environment.MEDIA_MOUNTED.equals(FixedEnvironment.getExternalStorageState())) {
            return null;
        }
        try {
            return context.getExternalCacheDir();
        } catch (RuntimeException e) {
            return null;
        }
    }
}
