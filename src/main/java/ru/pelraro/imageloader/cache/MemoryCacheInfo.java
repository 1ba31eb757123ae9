package ru.pelraro.imageloader.cache;

/**
 * How much memory the image loader may keep for decoded images, for screens that show many
 * images at once.
 */
public interface MemoryCacheInfo {

    /**
     * Bytes the pool of decoded bitmaps may hold.
     */
    long getMaxSize();
}
