package ru.pelraro.filemanager.loaders;

import android.widget.ImageView;

import ru.pelraro.filemanager.thumbsource.Thumbnail;

/**
 * Loads the image of a thumbnail off the main thread for an image view.
 */
public interface AsyncThumbnailLoader {

    /**
     * The image is scaled down as far as its shorter side stays at least minDimen, and its longer
     * side no longer than needed for maxDimen; loading starts after delay milliseconds.
     */
    <T extends ImageView> void loadThumbnail(Thumbnail thumbnail, T imageView, int minDimen, int maxDimen,
                                             ThumbnailLoadCallback callback, long delay);
}
