package ru.pelraro.data.cmd.server;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.annotation.Nullable;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collection;
import java.util.HashMap;

import org.json.JSONException;

import ru.pelraro.data.cmd.AttachRequest;
import ru.pelraro.logic.content.AttachInformation;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.mailbox.cmd.ProgressListener;
import ru.pelraro.network.NetworkCommandStatus;
import ru.pelraro.serverapi.AuthorizedCommandImpl;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * Loads attachments of a mail one after the other, each through the account's transport, into the
 * cache; with a destination each one is then copied there under its name (a file: destination is
 * a folder, a MediaStore one a media collection the file is inserted into, any other the document
 * the user picked to save it as). The listener hears each
 * attachment's progress. The result is OK with the loaded files by attachment uri; the first
 * attachment that fails ends the loading with its status.
 */
@LogConfig(logLevel = Level.D, logTag = "AttachesDownloadCmd")
public class AttachesDownloadCmd extends AuthorizedCommandImpl {

    private static final Log LOG = Log.getLog(AttachesDownloadCmd.class);

    private final HashMap<String, AttachRequest.Result> loaded = new HashMap<>();
    private final HashMap<Command<?, ?>, AttachInformation> attachByCommand = new HashMap<>();
    @Nullable
    private final Uri destination;

    public AttachesDownloadCmd(Context context, MailboxContext mailboxContext, Collection<? extends AttachInformation> attaches,
                               String from, String msgId, @Nullable Uri destination,
                               @Nullable final ProgressListener<ProgressHolder> progressListener) {
        super(context, MailboxContextUtil.getLogin(mailboxContext), MailboxContextUtil.toFolderState(mailboxContext));
        this.destination = destination;
        for (final AttachInformation attach : attaches) {
            ProgressListener<AttachRequest.ProgressData> attachListener = progressListener == null ? null
                    : new ProgressListener<AttachRequest.ProgressData>() {
                        @Override
                        public void updateProgress(AttachRequest.ProgressData progress) {
                            progressListener.updateProgress(new ProgressHolder(attach.getFullName(),
                                    attach.getFileSizeInBytes(), progress.getProgress()));
                        }
                    };
            Command<?, ?> load = mailboxContext.getTransport().loadAttach(context, mailboxContext, from, msgId, attach, attachListener);
            attachByCommand.put(load, attach);
            addCommand(load);
        }
        setResult(new CommandStatus.OK<>(loaded));
    }

    @Nullable
    @Override
    protected <T> T onExecuteCommand(Command<?, T> command, ExecutorSelector selector) throws JSONException {
        T result = super.onExecuteCommand(command, selector);
        AttachInformation attach = attachByCommand.get(command);
        if (attach == null) {
            return result;
        }
        if (result instanceof CommandStatus.OK && ((CommandStatus.OK<?>) result).getData() instanceof AttachRequest.Result) {
            AttachRequest.Result file = (AttachRequest.Result) ((CommandStatus.OK<?>) result).getData();
            if (destination != null) {
                try {
                    copyToDestination(file.getFile(), attach);
                } catch (IOException | SecurityException e) {
                    LOG.e("Cannot copy " + attach.getFullName() + " to " + destination, e);
                    setResult(new CommandStatus.ERROR<>(e));
                    removeAllCommands();
                    return result;
                }
            }
            loaded.put(attach.getUri(), file);
        } else if (!(result instanceof NetworkCommandStatus.NO_AUTH) && !(result instanceof NetworkCommandStatus.BAD_SESSION)) {
            // A lost session is signed in again and the attachment loaded once more.
            setResult(result);
            removeAllCommands();
        }
        return result;
    }

    private void copyToDestination(File file, AttachInformation attach) throws IOException {
        OutputStream out;
        if (ContentResolver.SCHEME_FILE.equals(destination.getScheme())) {
            File folder = new File(destination.getPath());
            folder.mkdirs();
            out = new FileOutputStream(new File(folder, new File(attach.getFullName()).getName()));
        } else {
            ContentResolver resolver = getContext().getContentResolver();
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, attach.getFullName());
            values.put(MediaStore.MediaColumns.MIME_TYPE, attach.getContentType());
            Uri item = MediaStore.AUTHORITY.equals(destination.getAuthority()) ? resolver.insert(destination, values) : destination;
            out = item != null ? resolver.openOutputStream(item) : null;
            if (out == null) {
                throw new IOException("Cannot create " + attach.getFullName() + " in " + destination);
            }
        }
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        } finally {
            out.close();
        }
    }

    /**
     * How much of which attachment is loaded, of its size.
     */
    public static class ProgressHolder {
        private final String attachName;
        private final long total;
        private final long progress;

        public ProgressHolder(String attachName, long total, long progress) {
            this.attachName = attachName;
            this.total = total;
            this.progress = progress;
        }

        public String getAttachName() {
            return attachName;
        }

        public long getTotal() {
            return total;
        }

        public long getProgress() {
            return progress;
        }
    }
}
