/*
 * Implements the image loader on Glide. Every load builds a bitmap request on the application's
 * request manager, which it gets through glide(); glide() first registers the GlideModel loader
 * once per process. Asynchronous loads end in into(), which records the callback with the
 * repository before starting, so the repository's stopLoading can cancel them. Blocking loads go
 * through blocking(), and preloads start untracked. Avatar requests carry their email's signature
 * from the shared AvatarSignatures, so a refresh command that renews it makes earlier cached
 * avatars miss.
 */
package ru.pelraro.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.my.mail.R;

import java.io.File;
import java.io.InputStream;
import java.util.concurrent.ExecutionException;

import ru.pelraro.imageloader.cmd.ClearImageCacheCommand;
import ru.pelraro.imageloader.cmd.TrimImageMemoryCommand;
import ru.pelraro.imageloader.models.GlideModel;
import ru.pelraro.imageloader.models.GlideModelLoader;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.utils.Locator;
import ru.pelraro.imageloader.cache.MemoryCacheInfo;

/**
 * The image loader on Glide. Loads go through the application's request manager; every target
 * it loads into is handed to the repository, so stopLoading can cancel it.
 */
class ImageLoaderImpl implements ImageLoader {

    /**
     * Set once the GlideModel loader is in Glide's registry. It is shared by all instances because
     * Glide is a singleton with one registry, and it is read and written only under the class lock
     * in glide().
     */
    private static boolean sModelLoaderRegistered;

    /**
     * The application context, so a loader kept in the repository's map holds no activity context.
     */
    private final Context context;
    /**
     * Null for the general loader; otherwise the account whose avatar, downloader requests and
     * refresh command this loader serves.
     */
    @Nullable
    private final String email;
    private final AvatarSignatures signatures;
    /**
     * Records every target that into() starts, so stopLoading can clear it.
     */
    private final ImageLoaderRepositoryImpl repository;

    ImageLoaderImpl(Context context, @Nullable String email, AvatarSignatures signatures, ImageLoaderRepositoryImpl repository) {
        this.context = context.getApplicationContext();
        this.email = email;
        this.signatures = signatures;
        this.repository = repository;
    }

    /**
     * Every request goes through here, so the GlideModel loader is registered before the first
     * GlideModel load. prepend puts it ahead of any loader already registered for GlideModel to
     * InputStream.
     */
    private RequestManager glide() {
        synchronized (ImageLoaderImpl.class) {
            if (!sModelLoaderRegistered) {
                Glide.get(context).getRegistry().prepend(GlideModel.class, InputStream.class, new GlideModelLoader.Factory(context));
                sModelLoaderRegistered = true;
            }
        }
        return Glide.with(context);
    }

    private int defaultAvatarSize() {
        return context.getResources().getDimensionPixelSize(R.dimen.default_avatar_size);
    }

    @Nullable
    private String avatarUrl(String avatarEmail, String name, int size) {
        return Locator.from(context).locate(AvatarUrlCreator.class).createAvatarUrl(avatarEmail, name, size);
    }

    /**
     * The target is tracked before the load starts, so a stopLoading that runs right after this
     * call still finds it.
     */
    private void into(RequestBuilder<Bitmap> request, BaseBitmapDownloadedCallback callback) {
        repository.track(callback);
        request.into(callback);
    }

    @Override
    public void loadAvatar(ImageView view, String name, Context context, @Nullable RequestListener<Bitmap> listener) {
        // A view that is not yet laid out has width 0, so it asks for default_avatar_size instead
        // of a 0-pixel avatar.
        int size = view.getWidth() > 0 ? view.getWidth() : defaultAvatarSize();
        loadAvatar(view, name, context, avatarUrl(email, name, size), listener);
    }

    @Override
    public void loadAvatar(ImageView view, String name, Context context, String url, @Nullable RequestListener<Bitmap> listener) {
        // Wraps the view in a fresh callback, which becomes the tracked target; this path always
        // uses the caches.
        requestAvatar(new BaseBitmapDownloadedCallback(view), name, url, false, listener);
    }

    @Override
    public void loadAvatar(String name, Context context, BaseBitmapDownloadedCallback callback, @Nullable RequestListener<Bitmap> listener) {
        // With no URL, requestAvatar builds the default-size avatar URL for this loader's email.
        requestAvatar(callback, name, null, false, listener);
    }

    @Override
    public void requestAvatar(BaseBitmapDownloadedCallback callback, String name, @Nullable String url, boolean skipCache,
                              @Nullable RequestListener<Bitmap> listener) {
        String avatarUrl = url != null ? url : avatarUrl(email, name, defaultAvatarSize());
        // The signature becomes part of the cache key. After signatures.renew(email), the same URL
        // no longer matches entries cached under the old signature.
        RequestBuilder<Bitmap> request = glide().asBitmap().load(avatarUrl).signature(signatures.of(email)).listener(listener);
        if (skipCache) {
            // Neither reads nor writes the memory or disk cache, so each such load fetches the
            // image again.
            request = request.skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE);
        }
        into(request, callback);
    }

    @Nullable
    @Override
    public BitmapDrawable getAvatarDrawable(String avatarEmail, Context context, @Nullable RequestListener<Bitmap> listener) {
        // Always asks for the 180x180 avatar with no name and decodes it at its original size.
        String url = avatarUrl(avatarEmail, null, AvatarSize.IMAGE_SIZE_180x180.getSize());
        return blocking(glide().asBitmap().load(url).signature(signatures.of(avatarEmail)).listener(listener),
                Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
    }

    @Override
    public void loadImage(Context context, BaseBitmapDownloadedCallback callback, String url, int height,
                          ImageDownloader downloader, @Nullable RequestListener<Bitmap> listener) {
        // The loader's email goes in as the account, with width 0 and the given height. The
        // registered GlideModelLoader turns this model into the downloader's stream.
        GlideModel model = new GlideModel(new ImageParameters(url, email, null, 0, height), downloader);
        into(glide().asBitmap().load(model).listener(listener), callback);
    }

    @Override
    public void loadImage(String path, BaseBitmapDownloadedCallback callback, int width, int height, Context context,
                          @Nullable RequestListener<Bitmap> listener) {
        into(glide().asBitmap().load(new File(path)).override(width, height).listener(listener), callback);
    }

    @Override
    public void loadBitmap(String url, BaseBitmapDownloadedCallback callback, int width, int height, Context context,
                           @Nullable RequestListener<Bitmap> listener) {
        into(glide().asBitmap().load(url).override(width, height).listener(listener), callback);
    }

    @Override
    public void loadBitmap(String url, BaseBitmapDownloadedCallback callback, RequestOptions options, Context context,
                           @Nullable RequestListener<Bitmap> listener) {
        // The caller's options set size, caching and transforms; the listener is added after them.
        into(glide().asBitmap().load(url).apply(options).listener(listener), callback);
    }

    @Override
    public void loadImageByUrl(String url, BaseBitmapDownloadedCallback callback, int width, int height, Context context,
                               @Nullable SuccessRequestListener listener) {
        // The adapter reports where the image came from and still lets the callback receive it.
        into(glide().asBitmap().load(url).override(width, height).listener(new SuccessListenerAdapter(listener)), callback);
    }

    @Override
    public void loadRemoteImage(String uri, BaseBitmapDownloadedCallback callback, int width, int height, Context context,
                                @Nullable SuccessRequestListener listener) {
        loadImageByUrl(uri, callback, width, height, context, listener);
    }

    @Override
    public void loadLocalImage(String filePath, BaseBitmapDownloadedCallback callback, int width, int height, Context context,
                               @Nullable SuccessRequestListener listener) {
        into(glide().asBitmap().load(new File(filePath)).override(width, height).listener(new SuccessListenerAdapter(listener)), callback);
    }

    @Override
    public void loadCloudImage(String uri, BaseBitmapDownloadedCallback callback, int width, int height, Context context,
                               @Nullable SuccessRequestListener listener) {
        // Parsed to a Uri, so Glide's Uri loaders handle it instead of its String loaders.
        into(glide().asBitmap().load(Uri.parse(uri)).override(width, height).listener(new SuccessListenerAdapter(listener)), callback);
    }

    @Override
    public void loadMiniCloudImage(String uri, BaseBitmapDownloadedCallback callback, int width, int height, Context context,
                                   @Nullable SuccessRequestListener listener) {
        loadCloudImage(uri, callback, width, height, context, listener);
    }

    @Nullable
    @Override
    public BitmapDrawable loadDrawableBlocking(GlideModel model, int width, int height, Context context,
                                               @Nullable RequestListener<Bitmap> listener) {
        // A width or height of 0 or less means the original size on that side. For example, 0x200
        // decodes at the original width and a height of 200 pixels.
        return blocking(glide().asBitmap().load(model).listener(listener),
                width > 0 ? width : Target.SIZE_ORIGINAL, height > 0 ? height : Target.SIZE_ORIGINAL);
    }

    @Nullable
    private BitmapDrawable blocking(RequestBuilder<Bitmap> request, int width, int height) {
        try {
            // get() blocks until Glide finishes the request on its own threads. The bitmap is
            // wrapped with the app's resources, so the drawable takes their density.
            return new BitmapDrawable(context.getResources(), request.submit(width, height).get());
        } catch (ExecutionException e) {
            // A failed load arrives as an ExecutionException and becomes null.
            return null;
        } catch (InterruptedException e) {
            // Catching InterruptedException clears the thread's interrupt flag, so it is set again
            // here for the caller to see.
            Thread.currentThread().interrupt();
            return null;
        }
    }

    @Override
    public void preload(String url, boolean toDisk, @Nullable RequestListener<Bitmap> listener) {
        // DATA keeps the downloaded bytes on disk; NONE writes nothing there. preload has no
        // target, so the load is not tracked and stopLoading does not stop it.
        glide().asBitmap().load(url).diskCacheStrategy(toDisk ? DiskCacheStrategy.DATA : DiskCacheStrategy.NONE)
                .listener(listener).preload();
    }

    @Override
    public void preloadWithAuthorization(String url, boolean toDisk, @Nullable RequestListener<Bitmap> listener) {
        preload(url, toDisk, listener);
    }

    @Override
    public void clear(ImageView view) {
        glide().clear(view);
    }

    @Override
    public Command<?, ?> createClearCacheCommand(Context context) {
        return new ClearImageCacheCommand(context);
    }

    @Override
    public Command<?, ?> createRefreshCommand(Context context) {
        // The command renews the signature of this loader's email, which requestAvatar puts in its
        // cache key.
        return new RefreshAvatarCommand(signatures, email);
    }

    @Override
    public Command<?, ?> createCleanupCommand(Context context) {
        return new TrimImageMemoryCommand(context);
    }

    /**
     * Glide's bitmap pool, whose limit Glide sets from the device's memory class.
     */
    @Override
    public MemoryCacheInfo getMemoryCacheInfo() {
        // Glide is fetched once, but getMaxSize reads the pool's limit on each call, so a later
        // change to the limit shows up.
        final Glide glide = Glide.get(context);
        return new MemoryCacheInfo() {
            @Override
            public long getMaxSize() {
                return glide.getBitmapPool().getMaxSize();
            }
        };
    }

    /**
     * Tells the success listener where the image came from; leaves the target to Glide.
     */
    private static class SuccessListenerAdapter implements RequestListener<Bitmap> {
        @Nullable
        private final SuccessRequestListener listener;

        SuccessListenerAdapter(@Nullable SuccessRequestListener listener) {
            this.listener = listener;
        }

        @Override
        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
            // Failures go unreported; false lets Glide pass the error on to the target.
            return false;
        }

        @Override
        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
            // With no listener, the adapter does nothing but return false.
            if (listener != null) {
                listener.onSuccess(toImageDataSource(dataSource));
            }
            // false leaves delivery of the bitmap to the target.
            return false;
        }

        @NonNull
        private static ImageDataSource toImageDataSource(DataSource dataSource) {
            // Glide's DATA_DISK_CACHE and RESOURCE_DISK_CACHE, and any other value not listed,
            // fall to the default, DISK_CACHE.
            switch (dataSource) {
                case REMOTE:
                    return ImageDataSource.REMOTE;
                case LOCAL:
                    return ImageDataSource.LOCAL;
                case MEMORY_CACHE:
                    return ImageDataSource.MEMORY_CACHE;
                default:
                    return ImageDataSource.DISK_CACHE;
            }
        }
    }
}
