/*
 * Starts image preloads through the app's ImageLoader and tells an optional listener how the batch
 * ended. A batch is started with preloadImages, preloadAuthorizedImages or loadImages, each of
 * which sets pendingCount to the number of URLs before any request starts. Every request gets its
 * own listener that reports back to this object. Each success counts pendingCount down, and the
 * success that finds it at 1 fires onPreloadFinished. The first failure resets the count to -1 and
 * fires onPreloadFailed, after which no further notice is sent for that batch. Starting a new
 * batch overwrites the count of any batch still running.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.accounts.Account;
import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

import ru.pelraro.imageloader.ImageLoader;
import ru.pelraro.imageloader.ImageLoaderRepository;
import ru.pelraro.util.TrustedUrlsMatcher;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Locator;

@LogConfig(logTag = "GlideImagePreLoader", logLevel = Level.D)
public class GlideImagePreLoader {

    private static final Log log = Log.getLog(GlideImagePreLoader.class);

    private final Context context;
    /**
     * A value of -1 means no batch is being tracked. Positive values count down as results of the
     * current batch succeed.
     */
    private int pendingCount = -1;

    @Nullable
    private GlidePreloadListener listener;

    public GlideImagePreLoader(Context context) {
        this.context = context;
    }

    private void decrementPending() {
        pendingCount--;
    }

    private boolean isLastPending() {
        return pendingCount == 1;
    }

    private void notifyFailed() {
        if (listener != null) {
            listener.onPreloadFailed();
        }
    }

    private void notifyFinished() {
        if (listener != null) {
            listener.onPreloadFinished();
        }
    }

    private void resetPending() {
        pendingCount = -1;
    }

    private void preloadUrl(String preLoadUrl, boolean fwaAuth) {
        // Creates a fresh listener for each request, each one pointing back at this preloader.
        final RequestListener<Bitmap> imagePreLoadListener = new ImagePreLoadListener(this);
        ImageLoader imageLoader = Locator.from(context).locate(ImageLoaderRepository.class).getImageLoader();
        if (fwaAuth) {
            imageLoader.preloadWithAuthorization(preLoadUrl, true, imagePreLoadListener);
        } else {
            imageLoader.preload(preLoadUrl, true, imagePreLoadListener);
        }
    }

    public void setPreloadListener(@Nullable GlidePreloadListener preloadListener) {
        listener = preloadListener;
    }

    public void loadImages(String... preLoadUrls) {
        preloadImages(preLoadUrls, null, null);
    }

    public void preloadImages(@NonNull String[] preLoadUrlsNonFwa, @Nullable String[] preLoadUrlsFwa, @Nullable Account account) {
        // Counts both arrays together. For example, 2 plain URLs and 1 authorized URL give 3;
        // successes then take the count to 2, then to 1, and the third success fires
        // onPreloadFinished.
        pendingCount = preLoadUrlsNonFwa.length + (preLoadUrlsFwa != null ? preLoadUrlsFwa.length : 0);
        for (String preLoadUrl : preLoadUrlsNonFwa) {
            preloadUrl(preLoadUrl, false);
        }
        // Authorized URLs passed through this path must match a trusted URL; any that do not are
        // logged and not loaded.
        preloadAuthorizedUrls(preLoadUrlsFwa, account, true);
    }

    public void preloadAuthorizedImages(@NonNull String[] preLoadUrlsFwa, @Nullable Account account) {
        pendingCount = preLoadUrlsFwa.length;
        // This path skips the trusted-URL check, so every authorized URL is requested once the
        // account is non-null.
        preloadAuthorizedUrls(preLoadUrlsFwa, account, false);
    }

    private void preloadAuthorizedUrls(@Nullable String[] preLoadUrlsFwa, @Nullable Account account, boolean checkTrustedUrls) {
        if (preLoadUrlsFwa != null && preLoadUrlsFwa.length > 0) {
            boolean invalidAccount = account == null;
            // The account is only checked for null and is not passed to the loader. If it is null,
            // none of the authorized URLs is requested.
            if (invalidAccount) {
                log.e("You have to pass non-null account if you want to preload images with authorization!");
                return;
            }

            final TrustedUrlsMatcher trustedUrlsMatcher = new TrustedUrlsMatcher(context);
            for (String preLoadUrl : preLoadUrlsFwa) {
                if (checkTrustedUrls && trustedUrlsMatcher.matchTrustedUrl(preLoadUrl) == null) {
                    log.e("URL " + preLoadUrl + " should be added to trusted URLs!");
                } else {
                    preloadUrl(preLoadUrl, true);
                }
            }
        }
    }

    /**
     * Holds the preloader through a WeakReference, so pending requests do not keep it reachable.
     * Once the preloader is collected, results are ignored.
     */
    private static class ImagePreLoadListener implements RequestListener<Bitmap> {

        private final Reference<GlideImagePreLoader> loaderReference;

        ImagePreLoadListener(GlideImagePreLoader preLoader) {
            loaderReference = new WeakReference<>(preLoader);
        }

        @Override
        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
            final GlideImagePreLoader glideImagePreLoader = loaderReference.get();
            if (glideImagePreLoader != null) {
                // Only the first failure of a batch sends a notice. The reset to -1 makes this
                // test false for later failures and also stops any later success from reaching 1.
                if (glideImagePreLoader.pendingCount > 0) {
                    glideImagePreLoader.resetPending();
                    glideImagePreLoader.notifyFailed();
                }
            }
            // Returning false leaves Glide to handle the failure as it would without a listener.
            return false;
        }

        @Override
        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
            final GlideImagePreLoader glideImagePreLoader = loaderReference.get();
            if (glideImagePreLoader != null) {
                // A count of 1 marks the last expected success, so this branch notifies without
                // decrementing. Earlier successes only count down.
                if (glideImagePreLoader.isLastPending()) {
                    glideImagePreLoader.notifyFinished();
                } else {
                    glideImagePreLoader.decrementPending();
                }
            }
            return false;
        }
    }

    public interface GlidePreloadListener {
        void onPreloadFinished();

        void onPreloadFailed();
    }

}
