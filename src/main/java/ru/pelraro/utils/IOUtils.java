package ru.pelraro.utils;

import androidx.annotation.Nullable;

import java.io.Closeable;
import java.io.IOException;

/**
 * Stream helpers.
 */
public final class IOUtils {

    private IOUtils() {
    }

    /**
     * Closes the stream if there is one; an error on close is dropped.
     */
    public static void closeQuietly(@Nullable Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
            // nothing to do: the stream is no longer used
        }
    }
}
