/*
 * Fetches the bytes at the image's URL through the server command machinery, copies them into a
 * stream the caller owns, and reports what came back. getHostProvider points the request at the
 * image URL but takes the API host's user agent, platform parameters and signing. needSession and
 * getDefaultExpiredDate are the hooks a subclass overrides to drop the session or change the
 * fallback expiry. Once the response arrives, onPostExecuteRequest writes the body, then reads
 * Content-Type, Expires and ETag into a Result.
 */
package ru.pelraro.imageloader.cmd;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.Nullable;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Date;
import java.util.Objects;

import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.network.HostProvider;
import ru.pelraro.network.NetworkCommandWithSession;
import ru.pelraro.network.ServerApi;
import ru.pelraro.network.service.NetworkService;
import ru.pelraro.serverapi.FolderState;
import ru.pelraro.serverapi.ServerCommandBase;
import ru.pelraro.serverapi.ServerCommandBaseParams;

/**
 * Downloads an image (a preview or an avatar) from its absolute URL into the given stream, in the
 * session of the account. The result tells how big the image was, its etag and until when it is
 * valid.
 */
public class LoadPreviewCommand extends ServerCommandBase<LoadPreviewCommand.Params, LoadPreviewCommand.Result> {

    /**
     * Owned by the caller: the command writes to it and flushes it, but never closes it.
     */
    private final OutputStream outputStream;

    public LoadPreviewCommand(OutputStream outputStream, Context context, Params params) {
        super(context, params);
        this.outputStream = outputStream;
    }

    /**
     * Requests go to the image's own URL; user agent, platform parameters and signature come from
     * the mail API host.
     */
    @Override
    protected HostProvider getHostProvider() {
        final HostProvider apiHost = super.getHostProvider();
        return new HostProvider() {
            @Override
            public Uri.Builder getUrlBuilder() {
                // Parsed again on each call, so the builder starts from the full image URL, query
                // included, and never from the API base.
                return Uri.parse(getParams().getUrl()).buildUpon();
            }

            @Override
            public void getPlatformSpecificParams(Uri.Builder builder) {
                apiHost.getPlatformSpecificParams(builder);
            }

            @Override
            public String getUserAgent() {
                return apiHost.getUserAgent();
            }

            @Override
            public void sign(Uri.Builder builder, SignCreator signCreator) {
                apiHost.sign(builder, signCreator);
            }
        };
    }

    /**
     * Whether the request is sent in the account's session.
     */
    protected boolean needSession() {
        return true;
    }

    @Override
    protected void onPrepareNetworkService(NetworkService networkService) throws NetworkCommandWithSession.BadSessionException {
        // When this is false, the parent's session preparation is skipped entirely.
        if (needSession()) {
            super.onPrepareNetworkService(networkService);
        }
    }

    /**
     * The body is an image, not an API answer: the status code alone says what it is.
     */
    @Override
    protected ServerApi getServerApi() {
        return ServerApi.HTTP;
    }

    /**
     * When the response has no Expires header; the time it was received by default.
     */
    protected Date getDefaultExpiredDate() {
        return new Date();
    }

    @Override
    protected Result onPostExecuteRequest(Response response) throws PostExecuteException {
        byte[] data = response.getData();
        try {
            // The body is written before any header is read, so a write failure becomes a
            // PostExecuteException and no Result is built.
            outputStream.write(data);
            outputStream.flush();
        } catch (IOException e) {
            throw new PostExecuteException(e);
        }
        String contentType = response.getHeader("Content-Type");
        boolean avatarLoaded = data.length > 0 && (contentType == null || contentType.startsWith("image/"));
        // A missing or unparsable Expires header falls back to getDefaultExpiredDate, which in
        // this class is the current time.
        Date expiredDate = parseDate(response.getHeader("Expires"));
        return new Result(avatarLoaded, data.length, response.getHeader("ETag"),
                expiredDate != null ? expiredDate : getDefaultExpiredDate());
    }

    @Nullable
    private static Date parseDate(@Nullable String httpDate) {
        if (httpDate == null) {
            return null;
        }
        try {
            // Locale.US lets the English day and month names parse on any device locale. A new
            // formatter is made on every call because SimpleDateFormat keeps parse state and
            // cannot be shared between threads.
            java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", java.util.Locale.US);
            return format.parse(httpDate);
        } catch (java.text.ParseException e) {
            return null;
        }
    }

    /**
     * Equal only when the base parameters, the URL and both sizes all match, so two requests for
     * one URL at different sizes are distinct.
     */
    public static class Params extends ServerCommandBaseParams {
        private final String url;
        private final int width;
        private final int height;

        public Params(String url, int width, int height, @Nullable AccountInfo accountInfo, @Nullable FolderState folderState) {
            super(accountInfo, folderState);
            this.url = url;
            this.width = width;
            this.height = height;
        }

        public String getUrl() {
            return url;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass() || !super.equals(o)) return false;
            Params params = (Params) o;
            return width == params.width && height == params.height && Objects.equals(url, params.url);
        }

        @Override
        public int hashCode() {
            return Objects.hash(super.hashCode(), url, width, height);
        }
    }

    /**
     * contentLength is the number of bytes written, and it is reported even when avatarLoaded is
     * false.
     */
    public static class Result {
        private final boolean avatarLoaded;
        private final long contentLength;
        @Nullable
        private final String etag;
        private final Date expiredDate;

        public Result(boolean avatarLoaded, long contentLength, @Nullable String etag, Date expiredDate) {
            this.avatarLoaded = avatarLoaded;
            this.contentLength = contentLength;
            this.etag = etag;
            this.expiredDate = expiredDate;
        }

        public boolean isAvatarLoaded() {
            return avatarLoaded;
        }

        public long getContentLength() {
            return contentLength;
        }

        @Nullable
        public String getEtag() {
            return etag;
        }

        public Date getExpiredDate() {
            return expiredDate;
        }
    }
}
