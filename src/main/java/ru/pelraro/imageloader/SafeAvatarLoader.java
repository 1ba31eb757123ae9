package ru.pelraro.imageloader;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

import com.bumptech.glide.request.RequestListener;

/**
 * Loads the avatars of one email at one size, the size its URLs are built for.
 */
public class SafeAvatarLoader {

    private final ImageLoader loader;
    private final int size;

    public SafeAvatarLoader(ImageLoader loader, int size) {
        this.loader = loader;
        this.size = size;
    }

    public int getSize() {
        return size;
    }

    public void load(BaseBitmapDownloadedCallback callback, String name, @Nullable String url, boolean skipCache,
                     @Nullable RequestListener<Bitmap> listener) {
        loader.requestAvatar(callback, name, url, skipCache, listener);
    }
}
