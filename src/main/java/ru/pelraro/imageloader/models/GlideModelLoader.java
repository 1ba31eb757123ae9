/*
 * Plugs the app's downloaders into Glide. Factory gives Glide loaders over the application
 * context. buildLoadData keys each request by the GlideModel itself and hands Glide a Fetcher,
 * which runs the model's downloader and passes on its stream unchanged. A failure, whether thrown
 * or returned, goes to onLoadFailed, and the stream is closed in cleanup.
 */
package ru.pelraro.imageloader.models;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.signature.ObjectKey;

import java.io.IOException;
import java.io.InputStream;

import ru.pelraro.imageloader.ImageDownloader;

/**
 * Lets Glide load a GlideModel: the model's downloader fetches the bytes, Glide decodes and
 * caches them.
 */
public class GlideModelLoader implements ModelLoader<GlideModel, InputStream> {

    private final Context context;

    GlideModelLoader(Context context) {
        this.context = context;
    }

    @Override
    public LoadData<InputStream> buildLoadData(@NonNull GlideModel model, int width, int height, @NonNull Options options) {
        // ObjectKey relies on GlideModel's equals and hashCode, so requests with equal parameters
        // through the same downloader class share one source cache key; width and height are not
        // part of it.
        return new LoadData<>(new ObjectKey(model), new Fetcher(context, model, width, height));
    }

    @Override
    public boolean handles(@NonNull GlideModel model) {
        // Every GlideModel is accepted, so no model is handed on to another loader.
        return true;
    }

    private static class Fetcher implements DataFetcher<InputStream> {
        private final Context context;
        private final GlideModel model;
        private final int width;
        private final int height;
        @Nullable
        private InputStream stream;

        Fetcher(Context context, GlideModel model, int width, int height) {
            this.context = context;
            this.model = model;
            this.width = width;
            this.height = height;
        }

        @Override
        public void loadData(@NonNull Priority priority, @NonNull DataCallback<? super InputStream> callback) {
            ImageDownloader.Result result;
            try {
                // The download is synchronous: loadData returns only after the downloader does. A
                // runtime exception is reported instead of escaping to Glide.
                result = model.getDownloader().download(model.getParameters(), context, width, height);
            } catch (RuntimeException e) {
                callback.onLoadFailed(e);
                return;
            }
            // A success with no stream is treated as a failure, so Glide never receives null data.
            if (result.isSuccess() && result.getInputStream() != null) {
                stream = result.getInputStream();
                callback.onDataReady(stream);
            } else {
                // When the downloader gave no error, a generic IOException naming the model is
                // made, so Glide always has a cause.
                callback.onLoadFailed(result.getError() != null ? result.getError()
                        : new IOException("Download failed: " + model));
            }
        }

        @Override
        public void cleanup() {
            // stream is set only on success, so after a failed load there is nothing to close.
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException ignored) {
                }
            }
        }

        @Override
        public void cancel() {
        }

        @NonNull
        @Override
        public Class<InputStream> getDataClass() {
            return InputStream.class;
        }

        @NonNull
        @Override
        public DataSource getDataSource() {
            // Taken from the downloader, for example REMOTE for the direct URL downloader; Glide
            // weighs this when deciding what to keep in its disk cache.
            return model.getDownloader().getDataSource();
        }
    }

    public static class Factory implements ModelLoaderFactory<GlideModel, InputStream> {
        private final Context context;

        public Factory(Context context) {
            // Only the application context is kept, so no loader holds on to an activity.
            this.context = context.getApplicationContext();
        }

        @NonNull
        @Override
        public ModelLoader<GlideModel, InputStream> build(@NonNull MultiModelLoaderFactory multiFactory) {
            return new GlideModelLoader(context);
        }

        @Override
        public void teardown() {
        }
    }
}
