/*
 * Logs how an avatar load ended for the email given at construction. A failure logs a warning with
 * Glide's exception; a success logs a debug line with the data source. Both callbacks return
 * false, so Glide still hands the result or the error to the target.
 */
package ru.pelraro.imageloader;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * Logs how the avatar load of one email ended; it leaves the target to Glide.
 */
@LogConfig(logLevel = Level.D, logTag = "LogRequestListener")
public class LogRequestListener implements RequestListener<Bitmap> {

    private static final Log LOG = Log.getLog(LogRequestListener.class);

    private final String email;

    public LogRequestListener(String email) {
        this.email = email;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
        LOG.w("Avatar load failed for " + email + ", model " + model, e);
        // false means not handled, so the target's onLoadFailed still runs; e may be null and is
        // passed as is.
        return false;
    }

    @Override
    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
        LOG.d("Avatar loaded for " + email + " from " + dataSource);
        return false;
    }
}
