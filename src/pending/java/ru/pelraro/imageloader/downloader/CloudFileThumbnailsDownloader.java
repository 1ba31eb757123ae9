/*
 * Loads thumbnails for cloud files by querying the content resolver for the DATA column of the
 * requested URI and picking a strategy from the scheme of that path. With no resolved path, or a
 * scheme no strategy claims, the parent thumbnail loader runs on new parameters. With the
 * MediaStore content scheme, the resolved URI is opened and copied straight into the persistent
 * output stream. The strategies call back into this instance, so the parent's loading stays
 * reachable through downloadThumbnail.
 */
package ru.pelraro.imageloader.downloader;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

import ru.pelraro.imageloader.ImageDownloader;
import ru.pelraro.imageloader.ImageParameters;
import ru.pelraro.logic.content.AttachmentHelper;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.streams.AbstractByteArrayOutputStreamWrapper;

@LogConfig(logTag = "CloudFileThumbnailsDownloader", logLevel = Level.D)
public class CloudFileThumbnailsDownloader extends FileThumbnailsDownloader {

    private static final Log log = Log.getLog(CloudFileThumbnailsDownloader.class);

    /**
     * Gives the enum strategies access to the parent's loadThumbnail, which this class overrides
     * and which they cannot reach through super.
     */
    private ImageDownloader.Result downloadThumbnail(Context context,
                                                     ImageParameters imageParameters,
                                                     AbstractByteArrayOutputStreamWrapper.Persistent persistent,
                                                     int width,
                                                     int height) throws IOException {
        return super.loadThumbnail(context, imageParameters, persistent, width, height);
    }

    @Override
    protected ImageDownloader.Result loadThumbnail(Context context,
                                       ImageParameters imageParameters,
                                       AbstractByteArrayOutputStreamWrapper.Persistent persistent, int width, int height) throws IOException {
        ContentResolver contentResolver = context.getContentResolver();

        // The parameters' toString value is what gets parsed and queried as a URI.
        String resolvedPath = resolveDataPath(contentResolver, imageParameters.toString());
        if (resolvedPath == null) {
            return GetCloudPreviewStrategy.LEGACY.downloadToStream(
                    this,
                    new ImageParameters(Uri.parse(imageParameters.getUrl()).getPath()),
                    persistent, context, width, height
            );
        } else {
            GetCloudPreviewStrategy previewStrategy = GetCloudPreviewStrategy.instantiate(Uri.parse(resolvedPath).getScheme());
            return previewStrategy.downloadToStream(
                    this,
                    new ImageParameters(resolvedPath),
                    persistent, context, width, height
            );
        }
    }

    private enum GetCloudPreviewStrategy {
        /**
         * Holds a null scheme, so instantiate returns it for scheme-less paths, and it is also the
         * fallback for unknown schemes.
         */
        LEGACY(null) {
            @Override
            public ImageDownloader.Result downloadToStream(CloudFileThumbnailsDownloader downloader,
                                                    ImageParameters imageParameters,
                                                    AbstractByteArrayOutputStreamWrapper.Persistent outputStream,
                                                    Context context, int width, int height) throws IOException {
                return downloader.downloadThumbnail(context, imageParameters, outputStream, width, height);
            }
        },
        FROM_URI_DIRECTLY(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.getScheme()) {

            // Closes each non-null stream, logging and swallowing close failures so one failing
            // close does not stop the rest.
            private void closeAll(Closeable... closeables) {
                for (Closeable closeable : closeables) {
                    if (closeable != null) {
                        try {
                            closeable.close();
                        } catch (IOException e) {
                            log.d("error", e);
                        }
                    }
                }
            }

            @Override
            public ImageDownloader.Result downloadToStream(CloudFileThumbnailsDownloader downloader, ImageParameters imageParameters,
                                                    AbstractByteArrayOutputStreamWrapper.Persistent outputStream,
                                                    Context context, int width, int height) {
                Uri uri = Uri.parse(imageParameters.getUrl());
                InputStream inputStream = null;
                try {
                    inputStream = context.getContentResolver().openInputStream(uri);
                    AttachmentHelper.copyStream(inputStream, outputStream);
                    // The finally block closes both streams after this result is built, on success
                    // and on failure alike.
                    return new ImageDownloader.Result(true, outputStream.getInputStream(), outputStream.getFile());
                } catch (IOException e) {
                    // Open or copy failures become an error result here, whereas LEGACY lets
                    // IOException propagate.
                    return ImageDownloader.Result.error(e);
                } finally {
                    closeAll(inputStream, outputStream);
                }
            }
        };

        private final String mScheme;

        GetCloudPreviewStrategy(String scheme) {
            mScheme = scheme;
        }

        /**
         * Detect the appropriate strategy to download preview
         */
        public static GetCloudPreviewStrategy instantiate(String scheme) {
            // TextUtils.equals treats two nulls as equal, and the first matching constant in
            // declaration order wins.
            for (GetCloudPreviewStrategy strategy : values()) {
                if (TextUtils.equals(strategy.mScheme, scheme)) {
                    return strategy;
                }
            }
            return LEGACY;
        }

        @SuppressWarnings("SameParameterValue")
        public abstract ImageDownloader.Result downloadToStream(CloudFileThumbnailsDownloader downloader,
                                                         ImageParameters imageParameters,
                                                         AbstractByteArrayOutputStreamWrapper.Persistent outputStream,
                                                         Context context, int width, int height) throws IOException;
    }

    /**
     * Returns the DATA column of the first row, or null when the query gives no cursor or no rows,
     * lacks that column, or throws SecurityException; the cursor is closed in every case.
     */
    private static String resolveDataPath(ContentResolver contentResolver, final String uri) {
        log.d("CloudFileThumbnailsDownloader uri = " + uri);
        Cursor c = null;
        try {
            c = contentResolver.query(Uri.parse(uri), null, null, null, null);
            String result = null;
            if (c != null && c.moveToFirst()) {
                // If the column is missing, getColumnIndex returns -1 and the path stays null.
                int dataIdx = c.getColumnIndex(MediaStore.Files.FileColumns.DATA);
                if (dataIdx >= 0) {
                    result = c.getString(dataIdx);
                }
            }
            return result;
        } catch (SecurityException e) {
            // The URI is passed through URI_FILTER before being written to the log.
            log.e("Unable to resolve uri = " + FileThumbnailsDownloader.URI_FILTER.filter(uri), e);
            return null;
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }
}
