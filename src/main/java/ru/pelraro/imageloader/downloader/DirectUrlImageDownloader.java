/*
 * Fetches image bytes over a plain HttpURLConnection and hands Glide an in-memory stream of them.
 * download buffers the whole body and records the server's expiry in a field that getExpiredDate
 * reads afterwards. Any non-200 code, I/O failure or runtime failure becomes an error Result
 * instead of being thrown.
 */
package ru.pelraro.imageloader.downloader;

import android.content.Context;

import com.bumptech.glide.load.DataSource;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;

import ru.pelraro.imageloader.ImageDownloader;
import ru.pelraro.imageloader.ImageParameters;

/**
 * Downloads an image straight from its URL, with no account authorization. Keeps the expiry the
 * server gave for the last download.
 */
public class DirectUrlImageDownloader implements ImageDownloader {

    /**
     * The limits the app's other requests have (NetworkServiceFactory), so a stalled server fails
     * the download instead of holding the loader's thread.
     */
    private static final int CONNECT_TIMEOUT_MILLIS = 30_000;
    private static final int READ_TIMEOUT_MILLIS = 60_000;

    /**
     * Overwritten once a response comes back with status 200, and left unchanged by a non-200
     * answer or a failed connection; it is null when the server sent no Expires header.
     */
    private Date expiredDate;

    @Override
    public DataSource getDataSource() {
        return DataSource.REMOTE;
    }

    @Override
    public Result download(ImageParameters parameters, Context context, int width, int height) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(parameters.getUrl()).openConnection();
            connection.setConnectTimeout(CONNECT_TIMEOUT_MILLIS);
            connection.setReadTimeout(READ_TIMEOUT_MILLIS);
            int code = connection.getResponseCode();
            // Only 200 counts as success; other 2xx codes such as 204 or 206 are errors too.
            if (code != HttpURLConnection.HTTP_OK) {
                return Result.error(new IOException("HTTP " + code + " for " + parameters.getUrl()));
            }
            long expiration = connection.getExpiration();
            // getExpiration returns 0 when there is no Expires header, and that maps to null.
            expiredDate = expiration > 0 ? new Date(expiration) : null;
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    bytes.write(buffer, 0, read);
                }
            }
            // Because the whole body is buffered, the connection can be disconnected in finally
            // while Glide still reads the returned stream.
            return new Result(true, new ByteArrayInputStream(bytes.toByteArray()));
        } catch (IOException | RuntimeException e) {
            // A runtime failure, such as a non-HTTP URL failing the cast, is wrapped so callers
            // only ever receive an IOException.
            return Result.error(e instanceof IOException ? (IOException) e : new IOException(e));
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    public Date getExpiredDate() {
        return expiredDate;
    }
}
