package ru.pelraro.imageloader;

/**
 * Hands out the image loaders: one per email (whose avatar it loads) and a general one.
 */
public interface ImageLoaderRepository {

    ImageLoader getImageLoader();

    ImageLoader getImageLoader(String email);

    /**
     * The loader for images that belong to no account.
     */
    ImageLoader getSharedImageLoader();

    StickersImageLoader getStickersImageLoader();

    SafeAvatarLoader createAvatarLoader(String email);

    /**
     * Drops every cached image, in memory now and on disk in the background. Call on the main
     * thread.
     */
    void clearCache();

    /**
     * Cancels every load the loaders started into a view or callback. Call on the main thread.
     */
    void stopLoading();

    /**
     * Bytes the image cache takes on disk.
     */
    long getCacheSize();
}
