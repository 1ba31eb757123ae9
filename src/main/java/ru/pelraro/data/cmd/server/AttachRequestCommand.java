package ru.pelraro.data.cmd.server;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.Nullable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Objects;

import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.data.cmd.AttachRequest;
import ru.pelraro.logic.content.AttachInformation;
import ru.pelraro.mailbox.cmd.ProgressListener;
import ru.pelraro.network.HostProvider;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.ServerApi;
import ru.pelraro.serverapi.FolderState;
import ru.pelraro.serverapi.ServerCommandBase;
import ru.pelraro.serverapi.ServerCommandBaseParams;

/**
 * Downloads an attachment from its URL, in the session of the account, into the given file; the
 * listener hears how many bytes are in. The result is the file and its length.
 */
public class AttachRequestCommand extends ServerCommandBase<AttachRequestCommand.Params, AttachRequest.Result> {

    @Nullable
    private final ProgressListener<AttachRequest.ProgressData> progressListener;

    public AttachRequestCommand(Context context, Params params, @Nullable ProgressListener<AttachRequest.ProgressData> progressListener) {
        super(context, params);
        this.progressListener = progressListener;
    }

    /**
     * Requests go to the attachment's own URL; user agent, platform parameters and signature come
     * from the mail API host.
     */
    @Override
    protected HostProvider getHostProvider() {
        final HostProvider apiHost = super.getHostProvider();
        return new HostProvider() {
            @Override
            public Uri.Builder getUrlBuilder() {
                return Uri.parse(getParams().getAttach().getUri()).buildUpon();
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
            public void sign(Uri.Builder builder, HostProvider.SignCreator signCreator) {
                apiHost.sign(builder, signCreator);
            }
        };
    }

    /**
     * The body is the file, not an API answer.
     */
    @Override
    protected ServerApi getServerApi() {
        return ServerApi.HTTP;
    }

    /**
     * Writes the body straight into a part file, renamed to the target once complete; what is
     * handed on is the file's length as text.
     */
    @Override
    protected byte[] getResponseData(InputStream inputStream) throws IOException {
        File target = getParams().file;
        target.getParentFile().mkdirs();
        File part = new File(target.getPath() + ".part");
        long loaded = 0;
        try (OutputStream out = new FileOutputStream(part)) {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = inputStream.read(buffer)) != -1) {
                if (isCancelled()) {
                    throw new IOException("Cancelled");
                }
                out.write(buffer, 0, count);
                loaded += count;
                if (progressListener != null) {
                    progressListener.updateProgress(new AttachRequest.ProgressData(loaded));
                }
            }
        }
        if (!part.renameTo(target)) {
            throw new IOException("Cannot move " + part + " to " + target);
        }
        return String.valueOf(loaded).getBytes("UTF-8");
    }

    @Override
    protected AttachRequest.Result onPostExecuteRequest(NetworkCommand.Response response) {
        File file = getParams().file;
        return new AttachRequest.Result(file, file.length());
    }

    public static class Params extends ServerCommandBaseParams implements AttachRequest.Params {

        private final AttachInformation attach;
        private final String msgId;
        private final String from;
        private final File file;

        public Params(AccountInfo accountInfo, @Nullable FolderState folderState, AttachInformation attach, String msgId,
                      String from, File file) {
            super(accountInfo, folderState);
            this.attach = attach;
            this.msgId = msgId;
            this.from = from;
            this.file = file;
        }

        @Override
        public String getMsgId() {
            return msgId;
        }

        @Override
        public String getFrom() {
            return from;
        }

        @Override
        public String getFileName() {
            return file.getName();
        }

        @Override
        public AttachInformation getAttach() {
            return attach;
        }

        @Override
        protected boolean needAppendActMode() {
            return false;
        }

        @Override
        public boolean equals(Object o) {
            return super.equals(o) && file.equals(((Params) o).file);
        }

        @Override
        public int hashCode() {
            return Objects.hash(super.hashCode(), file);
        }
    }
}
