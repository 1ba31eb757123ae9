package ru.pelraro.imageloader;

import android.content.Context;

import com.bumptech.glide.load.DataSource;

import java.io.File;
import java.io.InputStream;
import java.util.Date;

/**
 * Fetches the bytes of one image. The loader asks it for a stream and decodes that stream itself.
 */
public interface ImageDownloader {

    DataSource getDataSource();

    Result download(ImageParameters parameters, Context context, int width, int height);

    /**
     * When the downloaded image stops being valid, or null when the downloader does not know.
     */
    Date getExpiredDate();

    /**
     * The outcome of a download: whether it succeeded, a stream over the bytes, the file they were
     * written to if any, and the error if it failed.
     */
    class Result {
        private final boolean success;
        private final InputStream inputStream;
        private final File file;
        private final Exception error;

        public Result(boolean success, InputStream inputStream) {
            this(success, inputStream, null);
        }

        public Result(boolean success, InputStream inputStream, File file) {
            this(success, inputStream, file, null);
        }

        private Result(boolean success, InputStream inputStream, File file, Exception error) {
            this.success = success;
            this.inputStream = inputStream;
            this.file = file;
            this.error = error;
        }

        public static Result error(Exception error) {
            return new Result(false, null, null, error);
        }

        public boolean isSuccess() {
            return success;
        }

        public InputStream getInputStream() {
            return inputStream;
        }

        public File getFile() {
            return file;
        }

        public Exception getError() {
            return error;
        }
    }
}
