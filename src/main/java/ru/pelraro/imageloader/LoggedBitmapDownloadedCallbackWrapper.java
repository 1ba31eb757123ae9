/*
 * Stands between Glide and another callback for one email. Each of the four target events is
 * logged at debug level and then forwarded unchanged to the wrapped callback, so the wrapper can
 * be passed to the loaders in that callback's place.
 */
package ru.pelraro.imageloader;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.transition.Transition;

import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * Logs what reaches the wrapped callback for one email, then passes it on.
 */
@LogConfig(logLevel = Level.D, logTag = "LoggedBitmapDownloadedCallbackWrapper")
public class LoggedBitmapDownloadedCallbackWrapper extends BaseBitmapDownloadedCallback {

    private static final Log LOG = Log.getLog(LoggedBitmapDownloadedCallbackWrapper.class);

    private final BaseBitmapDownloadedCallback callback;
    private final String email;

    public LoggedBitmapDownloadedCallbackWrapper(BaseBitmapDownloadedCallback callback, String email) {
        // Built on the wrapped callback's view, so the base class sees the same view as the
        // callback it wraps.
        super(callback.getView());
        this.callback = callback;
        this.email = email;
    }

    @Override
    public void onLoadStarted(@Nullable Drawable placeholder) {
        LOG.d("Avatar load started for " + email);
        // Forwarded instead of calling super, so the wrapped callback's own handling decides what
        // the view shows.
        callback.onLoadStarted(placeholder);
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        LOG.d("Avatar load failed for " + email);
        callback.onLoadFailed(errorDrawable);
    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
        LOG.d("Avatar load cleared for " + email);
        callback.onLoadCleared(placeholder);
    }

    @Override
    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
        // Logs the size of the decoded bitmap, after any override or downsampling.
        LOG.d("Avatar ready for " + email + ": " + resource.getWidth() + "x" + resource.getHeight());
        callback.onResourceReady(resource, transition);
    }
}
