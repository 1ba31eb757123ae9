/*
 * Adapts StickersImageLoader to the emoji library's EmojiImageLoader interface. The first method
 * loads a sticker bitmap and posts the success or failure callback to the main thread through a
 * main-looper Handler. The second loads a sticker straight into an ImageView and reports the
 * loaded dimensions to an optional callback before the image is set.
 */
package ru.pelraro.ui.fragments.mailbox.newmail;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

import github.ankushsachdeva.emojicon.EmojiImageLoader;

import ru.pelraro.imageloader.ImageLoaderRepository;
import ru.pelraro.imageloader.ImageParameters;
import ru.pelraro.imageloader.StickersImageLoader;
import ru.pelraro.utils.Locator;

class EmojiImageLoaderAdapter implements EmojiImageLoader {
    private final StickersImageLoader imageLoader;
    private final Handler handler;

    EmojiImageLoaderAdapter(Context context) {
        imageLoader = Locator.from(context).locate(ImageLoaderRepository.class).getStickersImageLoader();
        // The Handler is bound to the main looper, so the posted callbacks run on the UI thread.
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void a(final String url, final StickerLoadCallback callback, View view) {
        // Returning true from both listener methods tells Glide the event was handled, so Glide
        // does not pass the result on to a target itself. A null callback is accepted; the result
        // is then simply dropped.
        imageLoader.loadSticker(new ImageParameters(url), new RequestListener<BitmapDrawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<BitmapDrawable> target, boolean isFirstResource) {
                if (callback != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.a();
                        }
                    });
                }
                return true;
            }

            @Override
            public boolean onResourceReady(final BitmapDrawable resource, Object model, Target<BitmapDrawable> target, DataSource dataSource, boolean isFirstResource) {
                if (callback != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.b(resource);
                        }
                    });
                }
                return true;
            }
        });
    }

    @Override
    public void b(int width, int height, String url, ImageView view, @Nullable final DimensionResolvedCallback callback) {
        // The loaded BitmapWithDimensions is set directly as the view's drawable.
        final ImageViewTarget<StickersImageLoader.BitmapWithDimensions> target = new ImageViewTarget<StickersImageLoader.BitmapWithDimensions>(view) {
            @Override
            protected void setResource(@Nullable StickersImageLoader.BitmapWithDimensions resource) {
                getView().setImageDrawable(resource);
            }

            @Override
            public void onResourceReady(@NonNull StickersImageLoader.BitmapWithDimensions resource, @Nullable Transition<? super StickersImageLoader.BitmapWithDimensions> transition) {
                // Dimensions are reported before super.onResourceReady, so the callback sees them
                // before the image is set. A null callback is skipped.
                if (callback != null) {
                    callback.a(resource.getDimensions());
                }
                super.onResourceReady(resource, transition);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
            }
        };
        // The requested width and height go to the loader together with the target.
        imageLoader.loadStickerWithDimensions(new ImageParameters(url), target, width, height);
    }
}
