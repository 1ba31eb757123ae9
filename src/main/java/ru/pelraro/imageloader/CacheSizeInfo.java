package ru.pelraro.imageloader;

/**
 * The sizes of the application's caches, for reports.
 */
public interface CacheSizeInfo {

    /**
     * Bytes the image cache takes on disk.
     */
    long getImageCacheSize();

    /**
     * Entries in the mail cache.
     */
    int getMailCacheSize();
}
