/*
 * Adapts the image loader's Mapper interface to PlateBindDelegate.mapBitmap, so each downloaded
 * bitmap becomes a Drawable built with the ImageView captured at construction.
 */
package ru.pelraro.ui.fragments.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import ru.pelraro.imageloader.BaseBitmapDownloadedCallback;

public final class PlateImageMapper implements BaseBitmapDownloadedCallback.Mapper {
    public final ImageView imageView;

    public PlateImageMapper(ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public final Drawable toDrawable(Bitmap bitmap) {
        return PlateBindDelegate.mapBitmap(this.imageView, bitmap);
    }
}
