package ru.pelraro.imageloader;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;
import java.util.concurrent.ExecutionException;

/**
 * Loads sticker images by URL and answers from the disk cache for stickers already loaded.
 */
public class StickersImageLoader {

    private final Context context;

    public StickersImageLoader(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Loads the sticker; the listener gets the drawable or the failure.
     */
    public void loadSticker(ImageParameters parameters, RequestListener<BitmapDrawable> listener) {
        Glide.with(context).as(BitmapDrawable.class).load(parameters.getUrl()).listener(listener).preload();
    }

    /**
     * Loads the sticker at the given size into the target, with the size the image really has.
     */
    public void loadStickerWithDimensions(ImageParameters parameters, final Target<BitmapWithDimensions> target,
                                          int width, int height) {
        final Resources resources = context.getResources();
        Glide.with(context).asBitmap().load(parameters.getUrl()).into(new CustomTarget<Bitmap>(width, height) {
            @Override
            public void onLoadStarted(@Nullable Drawable placeholder) {
                target.onLoadStarted(placeholder);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                target.onLoadFailed(errorDrawable);
            }

            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                target.onResourceReady(new BitmapWithDimensions(resources, resource), null);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
                target.onLoadCleared(placeholder);
            }
        });
    }

    /**
     * The cached file of a sticker loaded before, or null when it is not in the disk cache. Call
     * off the main thread.
     */
    @Nullable
    public File getCachedFile(ImageParameters parameters) {
        try {
            return Glide.with(context).downloadOnly().load(parameters.getUrl()).onlyRetrieveFromCache(true).submit().get();
        } catch (ExecutionException e) {
            return null;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return null;
        }
    }

    /**
     * A sticker drawable that knows the size of its bitmap.
     */
    public static class BitmapWithDimensions extends BitmapDrawable {

        public BitmapWithDimensions(Resources resources, Bitmap bitmap) {
            super(resources, bitmap);
        }

        public Point getDimensions() {
            return new Point(getBitmap().getWidth(), getBitmap().getHeight());
        }
    }
}
