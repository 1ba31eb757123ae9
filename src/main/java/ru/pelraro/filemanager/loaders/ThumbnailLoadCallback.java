package ru.pelraro.filemanager.loaders;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import ru.pelraro.filemanager.thumbsource.Thumbnail;

/**
 * Told on the main thread when a thumbnail has been loaded for an image view; the drawable is null
 * when the image could not be read.
 */
public interface ThumbnailLoadCallback {

    void onThumbnailLoaded(@Nullable BitmapDrawable bitmapDrawable, Thumbnail thumbnail, ImageView imageView);
}
