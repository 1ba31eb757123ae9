/*
 * Copies a cached attachment file into a destination content Uri on the FILE_IO executor,
 * returning OK with that Uri or ERROR. A missing source file fails before the destination is
 * opened. A null stream from the resolver, an IOException or a SecurityException also end in
 * ERROR; the last two carry the exception and are logged. Params compares and hashes the Uri and
 * the file in a null-safe way.
 */
package ru.pelraro.logic.cmd.attachments;

import android.content.ContentResolver;
import android.net.Uri;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.io.IOUtils;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * Writes a cached attachment file into a document the user picked (a content Uri).
 */
@LogConfig(logTag = "MoveAttachmentToUri", logLevel = Level.D)
public class MoveAttachmentToUriCommand extends Command<MoveAttachmentToUriCommand.Params, CommandStatus<?>> {

    private static final Log log = Log.getLog(MoveAttachmentToUriCommand.class);

    private final ContentResolver contentResolver;

    public MoveAttachmentToUriCommand(ContentResolver contentResolver, Params params) {
        super(params);
        this.contentResolver = contentResolver;
    }

    @Override
    protected CommandStatus<?> onExecute(ExecutorSelector selector) {
        File src = getParams().src;
        // Checked first, so nothing is opened for a source file that does not exist.
        if (src == null || !src.exists()) {
            return new CommandStatus.ERROR<>();
        }
        try (InputStream in = new FileInputStream(src);
             OutputStream out = contentResolver.openOutputStream(getParams().destUri)) {
            // openOutputStream may return null. Try-with-resources skips closing a null resource,
            // so this check is reached and returns ERROR.
            if (out == null) {
                return new CommandStatus.ERROR<>();
            }
            IOUtils.copy(in, out);
            // Returning inside the try still closes both streams before the status reaches the
            // caller.
            return new CommandStatus.OK<>(getParams().destUri);
        } catch (IOException | SecurityException e) {
            // Logs the destination Uri with the cause; the returned status keeps the exception for
            // the caller.
            log.e("Unable to write attachment to " + getParams().destUri, e);
            return new CommandStatus.ERROR<>(e);
        }
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getExecutor("FILE_IO");
    }

    public static class Params {

        private final Uri destUri;
        private final File src;

        public Params(Uri destUri, File src) {
            this.destUri = destUri;
            this.src = src;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof Params)) {
                return false;
            }
            Params params = (Params) o;
            // Null-safe: two params match when both Uris and both files are equal or both null.
            return (destUri != null ? destUri.equals(params.destUri) : params.destUri == null)
                    && (src != null ? src.equals(params.src) : params.src == null);
        }

        @Override
        public int hashCode() {
            // Null fields add 0, which keeps the hash consistent with the null-safe equals.
            int result = destUri != null ? destUri.hashCode() : 0;
            return 31 * result + (src != null ? src.hashCode() : 0);
        }
    }
}
