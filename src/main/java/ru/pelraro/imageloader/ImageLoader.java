package ru.pelraro.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import ru.pelraro.imageloader.models.GlideModel;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.imageloader.cache.MemoryCacheInfo;

/**
 * Loads images into views and callbacks. A loader got for an email loads that email's avatar;
 * the general loader loads images by URL, file, content URI or through a downloader.
 */
public interface ImageLoader {

    /**
     * Loads the avatar of this loader's email into the view; the name is sent along so the server
     * can draw a letter avatar when it has no picture.
     */
    void loadAvatar(ImageView view, String name, Context context, @Nullable RequestListener<Bitmap> listener);

    /**
     * Loads the avatar from the given avatar URL into the view.
     */
    void loadAvatar(ImageView view, String name, Context context, String url, @Nullable RequestListener<Bitmap> listener);

    void loadAvatar(String name, Context context, BaseBitmapDownloadedCallback callback, @Nullable RequestListener<Bitmap> listener);

    /**
     * Loads the avatar of this loader's email into the callback, from the URL when one is given;
     * with skipCache the cached copies are not used.
     */
    void requestAvatar(BaseBitmapDownloadedCallback callback, String name, @Nullable String url, boolean skipCache,
                       @Nullable RequestListener<Bitmap> listener);

    /**
     * Loads the avatar of the given email on the calling thread (not the main thread); null when
     * it fails.
     */
    @Nullable
    BitmapDrawable getAvatarDrawable(String email, Context context, @Nullable RequestListener<Bitmap> listener);

    /**
     * Loads the image at the URL through the downloader, at the given height.
     */
    void loadImage(Context context, BaseBitmapDownloadedCallback callback, String url, int height,
                   ImageDownloader downloader, @Nullable RequestListener<Bitmap> listener);

    /**
     * Loads a local image file.
     */
    void loadImage(String path, BaseBitmapDownloadedCallback callback, int width, int height, Context context,
                   @Nullable RequestListener<Bitmap> listener);

    void loadBitmap(String url, BaseBitmapDownloadedCallback callback, int width, int height, Context context,
                    @Nullable RequestListener<Bitmap> listener);

    void loadBitmap(String url, BaseBitmapDownloadedCallback callback, RequestOptions options, Context context,
                    @Nullable RequestListener<Bitmap> listener);

    void loadImageByUrl(String url, BaseBitmapDownloadedCallback callback, int width, int height, Context context,
                        @Nullable SuccessRequestListener listener);

    void loadRemoteImage(String uri, BaseBitmapDownloadedCallback callback, int width, int height, Context context,
                         @Nullable SuccessRequestListener listener);

    void loadLocalImage(String filePath, BaseBitmapDownloadedCallback callback, int width, int height, Context context,
                        @Nullable SuccessRequestListener listener);

    void loadCloudImage(String uri, BaseBitmapDownloadedCallback callback, int width, int height, Context context,
                        @Nullable SuccessRequestListener listener);

    void loadMiniCloudImage(String uri, BaseBitmapDownloadedCallback callback, int width, int height, Context context,
                            @Nullable SuccessRequestListener listener);

    /**
     * Loads the model on the calling thread (not the main thread); null when it fails.
     */
    @Nullable
    BitmapDrawable loadDrawableBlocking(GlideModel model, int width, int height, Context context,
                                        @Nullable RequestListener<Bitmap> listener);

    /**
     * Loads the image into the caches only; with toDisk the downloaded data is kept on disk.
     */
    void preload(String url, boolean toDisk, @Nullable RequestListener<Bitmap> listener);

    /**
     * The same as preload, with the request sent with this loader's account authorization.
     */
    void preloadWithAuthorization(String url, boolean toDisk, @Nullable RequestListener<Bitmap> listener);

    /**
     * Cancels the load into the view and frees what it held.
     */
    void clear(ImageView view);

    /**
     * Drops every cached image, in memory and on disk.
     */
    Command<?, ?> createClearCacheCommand(Context context);

    /**
     * Makes the next load of this loader's avatar go to the server again.
     */
    Command<?, ?> createRefreshCommand(Context context);

    /**
     * Frees the memory the cached images take.
     */
    Command<?, ?> createCleanupCommand(Context context);

    /**
     * How much memory the loader keeps for decoded images.
     */
    MemoryCacheInfo getMemoryCacheInfo();

    /**
     * Told once a load succeeded, with where the image came from.
     */
    interface SuccessRequestListener {
        void onSuccess(@NonNull ImageDataSource from);
    }

    enum ImageDataSource {
        REMOTE,
        LOCAL,
        DISK_CACHE,
        MEMORY_CACHE
    }
}
