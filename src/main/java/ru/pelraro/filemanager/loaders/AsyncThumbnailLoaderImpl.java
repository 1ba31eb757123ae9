/*
 * A process-wide singleton decodes thumbnail images on two worker threads and delivers them on the
 * main thread. Each call records the thumbnail id against its image view. When a decode finishes,
 * the callback runs only if that view still maps to the same id, so a view given a newer
 * thumbnail, or one already served, gets nothing. Decoding reads the source twice: first for its
 * bounds, to pick a power-of-two sample size, then for the scaled bitmap, which is rotated by the
 * thumbnail's orientation.
 */
package ru.pelraro.filemanager.loaders;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import ru.pelraro.filemanager.thumbsource.Thumbnail;
import ru.pelraro.util.log.Log;

/**
 * Decodes thumbnails on a small pool of background threads and hands them over on the main thread.
 * An image view that was given another thumbnail meanwhile (a recycled list cell) does not get the
 * older one.
 */
public class AsyncThumbnailLoaderImpl implements AsyncThumbnailLoader {

    private static final Log LOG = Log.getLog(AsyncThumbnailLoaderImpl.class);

    /**
     * Created lazily under the class lock in getInstance and kept from then on.
     */
    private static AsyncThumbnailLoaderImpl instance;

    private final Context context;
    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Holds the latest id requested per view; weak keys let a discarded view drop out. It is
     * written on the calling thread and read and cleared in the main-thread delivery.
     */
    private final Map<ImageView, Long> requested = new WeakHashMap<>();

    private AsyncThumbnailLoaderImpl(Context context) {
        // Only the application context is kept, so the singleton does not hold on to an activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized AsyncThumbnailLoaderImpl getInstance(Context context) {
        if (instance == null) {
            instance = new AsyncThumbnailLoaderImpl(context);
        }
        return instance;
    }

    @Override
    public <T extends ImageView> void loadThumbnail(final Thumbnail thumbnail, final T imageView, final int minDimen,
                                                    final int maxDimen, final ThumbnailLoadCallback callback, long delay) {
        // This overwrites any earlier request for the same view, which makes that request's
        // pending result be dropped on delivery.
        requested.put(imageView, thumbnail.getId());
        final Runnable load = new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = decode(thumbnail, minDimen, maxDimen);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Long current = requested.get(imageView);
                        // Removing the entry on delivery means a later finish of another decode of
                        // the same id for this view finds null and is dropped too.
                        if (current != null && current == thumbnail.getId()) {
                            requested.remove(imageView);
                            // A failed decode still reaches the callback, with a null drawable.
                            callback.onThumbnailLoaded(bitmap == null ? null
                                    : new BitmapDrawable(context.getResources(), bitmap), thumbnail, imageView);
                        }
                    }
                });
            }
        };
        // With a delay, the wait runs on the main handler and only then is the job queued. The id
        // was already recorded, so a newer request made during the wait still wins.
        if (delay > 0) {
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    executor.execute(load);
                }
            }, delay);
        } else {
            executor.execute(load);
        }
    }

    @Nullable
    private Bitmap decode(Thumbnail thumbnail, int minDimen, int maxDimen) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        if (!read(thumbnail, bounds) || bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        // The sample doubles while halving again keeps the shorter side at least minDimen and the
        // longer side is still above maxDimen. For 4000x3000 with min 200 and max 500, the sample
        // goes 1→2→4→8 and stops there, because 3000/16 = 187 < 200.
        int sample = 1;
        while (Math.min(bounds.outWidth, bounds.outHeight) / (sample * 2) >= minDimen
                && Math.max(bounds.outWidth, bounds.outHeight) / sample > maxDimen) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        // The one-element array lets read report both success and the decoded bitmap.
        Bitmap[] result = new Bitmap[1];
        if (!read(thumbnail, options, result) || result[0] == null) {
            return null;
        }
        Bitmap bitmap = result[0];
        // Rotates by the orientation in degrees into a filtered copy; 90 swaps the width and
        // height.
        if (thumbnail.getOrientation() != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(thumbnail.getOrientation());
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        return bitmap;
    }

    private boolean read(Thumbnail thumbnail, BitmapFactory.Options options) {
        return read(thumbnail, options, new Bitmap[1]);
    }

    private boolean read(Thumbnail thumbnail, BitmapFactory.Options options, Bitmap[] result) {
        // A null stream, an IOException or a SecurityException each count as unreadable, and the
        // last two are logged with the thumbnail id. The stream is closed after each pass.
        try (InputStream in = context.getContentResolver().openInputStream(thumbnail.getSource())) {
            if (in == null) {
                return false;
            }
            // With inJustDecodeBounds set, this only fills outWidth and outHeight and returns
            // null, which is why the bounds pass checks the returned flag rather than the bitmap.
            result[0] = BitmapFactory.decodeStream(in, null, options);
            return true;
        } catch (IOException | SecurityException e) {
            LOG.w("Unable to read thumbnail " + thumbnail.getId(), e);
            return false;
        }
    }
}
