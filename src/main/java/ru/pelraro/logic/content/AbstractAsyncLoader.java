/*
 * Caches the last loaded result so it can be redelivered without a reload, and releases it when
 * the loader is reset or a load is cancelled.
 */
package ru.pelraro.logic.content;

import android.content.AsyncTaskLoader;
import android.content.Context;

public abstract class AbstractAsyncLoader<D> extends AsyncTaskLoader<D> {
    /**
     * Kept so onStartLoading can redeliver it instead of loading again.
     */
    private D lastResult;

    public AbstractAsyncLoader(Context context) {
        super(context);
    }

    /**
     * Hook for subclasses to free a result that will no longer be used; it does nothing by
     * default.
     */
    protected void releaseResult(D result) { }

    @Override
    public void deliverResult(D data) {
        // A result arriving after reset is released at once and is neither cached nor delivered.
        if (isReset()) {
            if (data != null) {
                releaseResult(data);
            }
            return;
        }

        // The result is cached even while stopped, so the next start delivers it without
        // reloading.
        lastResult = data;
        if (isStarted()) {
            super.deliverResult(data);
        }
    }

    @Override
    public void onCanceled(D data) {
        super.onCanceled(data);
        releaseResult(data);
    }

    @Override
    protected void onReset() {
        super.onReset();
        // Cancels any running load before the cached result is released.
        onStopLoading();
        if (lastResult != null) {
            releaseResult(lastResult);
            lastResult = null;
        }
    }

    @Override
    protected void onStartLoading() {
        if (lastResult != null) {
            deliverResult(lastResult);
        } else {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

}
