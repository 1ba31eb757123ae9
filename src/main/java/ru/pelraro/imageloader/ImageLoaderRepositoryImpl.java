/*
 * Keeps the loaders on Glide and the targets they load into. One general loader is made at
 * construction and one per email on first request. All of them share one AvatarSignatures and
 * point back here, so their into() can call track. stopLoading empties the tracked set and clears
 * each target; clearCache and getCacheSize act on Glide's singleton and its default disk cache
 * directory.
 */
package ru.pelraro.imageloader;

import android.content.Context;
import android.os.AsyncTask;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.my.mail.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps one image loader per email and a general one, all on Glide, and the targets they load
 * into, so loads can be stopped.
 */
public class ImageLoaderRepositoryImpl implements ImageLoaderRepository {

    private final Context context;
    private final AvatarSignatures signatures;
    private final ImageLoader generalLoader;
    /**
     * Concurrent, so loaders can be got from any thread.
     */
    private final Map<String, ImageLoader> loaders = new ConcurrentHashMap<>();
    /**
     * A weak set: a target no longer referenced elsewhere drops out, so tracking keeps no view
     * alive. WeakHashMap is not thread-safe, so every access locks the set.
     */
    private final Set<Target<?>> targets = Collections.newSetFromMap(new WeakHashMap<Target<?>, Boolean>());
    private StickersImageLoader stickersImageLoader;

    public ImageLoaderRepositoryImpl(Context context) {
        this.context = context.getApplicationContext();
        this.signatures = new AvatarSignatures(this.context);
        this.generalLoader = new ImageLoaderImpl(this.context, null, signatures, this);
    }

    @Override
    public ImageLoader getImageLoader() {
        return generalLoader;
    }

    @Override
    public ImageLoader getImageLoader(String email) {
        // Null goes to the general loader, which also keeps null out of the ConcurrentHashMap,
        // since it rejects null keys.
        if (email == null) {
            return generalLoader;
        }
        ImageLoader loader = loaders.get(email);
        if (loader == null) {
            loader = new ImageLoaderImpl(context, email, signatures, this);
            // When two threads race here, both build a loader, but putIfAbsent keeps the first one
            // and both threads return it.
            ImageLoader previous = ((ConcurrentHashMap<String, ImageLoader>) loaders).putIfAbsent(email, loader);
            if (previous != null) {
                loader = previous;
            }
        }
        return loader;
    }

    /**
     * The general loader: it sends no account's authorization.
     */
    @Override
    public ImageLoader getSharedImageLoader() {
        return generalLoader;
    }

    @Override
    public synchronized StickersImageLoader getStickersImageLoader() {
        if (stickersImageLoader == null) {
            stickersImageLoader = new StickersImageLoader(context);
        }
        return stickersImageLoader;
    }

    @Override
    public SafeAvatarLoader createAvatarLoader(String email) {
        return new SafeAvatarLoader(getImageLoader(email), context.getResources().getDimensionPixelSize(R.dimen.default_avatar_size));
    }

    @Override
    public void clearCache() {
        final Glide glide = Glide.get(context);
        // Glide wants clearMemory on the main thread and clearDiskCache off it, hence the split.
        glide.clearMemory();
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                glide.clearDiskCache();
            }
        });
    }

    @Override
    public void stopLoading() {
        List<Target<?>> started;
        synchronized (targets) {
            // The set is copied and emptied under the lock and the targets are cleared outside it.
            // Callbacks run by clear therefore do not hold the lock, and loads tracked meanwhile
            // wait for the next stop.
            started = new ArrayList<>(targets);
            targets.clear();
        }
        for (Target<?> target : started) {
            Glide.with(context).clear(target);
        }
    }

    @Override
    public long getCacheSize() {
        // getPhotoCacheDir can return null; sizeOf then gives 0.
        return sizeOf(Glide.getPhotoCacheDir(context));
    }

    private static long sizeOf(File file) {
        // A recursive sum. For example, a folder with files of 10 and 20 bytes and a subfolder
        // holding a 5-byte file gives 35; a missing path counts as 0.
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        // listFiles returns null on an I/O error, and such a folder counts as 0.
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    /**
     * ImageLoaderImpl.into calls this before each load starts.
     */
    void track(Target<?> target) {
        synchronized (targets) {
            targets.add(target);
        }
    }
}
