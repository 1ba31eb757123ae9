/*
 * Copies a cached attachment into a new Downloads entry of the media store, on Android Q or later
 * and on the FILE_IO executor. The entry is inserted with the attachment's full name and content
 * type and with IS_PENDING set to 1, and the file is streamed into it. Only after the streams
 * close is IS_PENDING set to 0 and the entry's Uri returned in OK. Each failure after the insert
 * deletes the entry again. A missing source fails before anything is inserted.
 */
package ru.pelraro.logic.cmd.attachments;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.io.IOUtils;

import ru.pelraro.logic.content.AttachInformation;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * Puts a cached attachment file into the shared Downloads collection of the media store, under
 * the attachment's name and type. The entry stays pending (hidden) until the copy is complete and
 * is removed again when the copy fails.
 */
@RequiresApi(Build.VERSION_CODES.Q)
@LogConfig(logTag = "SaveAttachmentToDownloads", logLevel = Level.D)
public class SaveAttachmentToDownloads extends Command<SaveAttachmentToDownloads.Params, CommandStatus<?>> {

    private static final Log log = Log.getLog(SaveAttachmentToDownloads.class);

    private final ContentResolver contentResolver;

    public SaveAttachmentToDownloads(ContentResolver contentResolver, Params params) {
        super(params);
        this.contentResolver = contentResolver;
    }

    @Override
    protected CommandStatus<?> onExecute(ExecutorSelector selector) {
        File src = getParams().src;
        // Checked before the insert, so a missing file adds no entry to the store.
        if (src == null || !src.exists()) {
            return new CommandStatus.ERROR<>();
        }
        AttachInformation attach = getParams().attachInfo;
        ContentValues values = new ContentValues();
        values.put(MediaStore.Downloads.DISPLAY_NAME, attach.getFullName());
        values.put(MediaStore.Downloads.MIME_TYPE, attach.getContentType());
        // A pending entry is one still being written; the media store hides it from other apps
        // until the flag is cleared.
        values.put(MediaStore.Downloads.IS_PENDING, 1);
        Uri uri = contentResolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values);
        // insert returns null when the store refuses the row; nothing exists yet, so there is
        // nothing to delete.
        if (uri == null) {
            return new CommandStatus.ERROR<>();
        }
        try (InputStream in = new FileInputStream(src);
             OutputStream out = contentResolver.openOutputStream(uri)) {
            // A null stream means nothing was written; the inserted row is deleted before
            // returning ERROR.
            if (out == null) {
                contentResolver.delete(uri, null, null);
                return new CommandStatus.ERROR<>();
            }
            IOUtils.copy(in, out);
        } catch (IOException | SecurityException e) {
            log.e("Unable to save attachment to downloads", e);
            // The partly written entry is deleted, so a failed copy leaves no pending row behind.
            contentResolver.delete(uri, null, null);
            return new CommandStatus.ERROR<>(e);
        }
        // This runs after the try block, so both streams are closed and the file is complete
        // before the entry is published. values is cleared and reused so that the update touches
        // only IS_PENDING.
        values.clear();
        values.put(MediaStore.Downloads.IS_PENDING, 0);
        contentResolver.update(uri, values, null, null);
        // The caller gets the new entry's Uri, not the source file.
        return new CommandStatus.OK<>(uri);
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getExecutor("FILE_IO");
    }

    public static class Params {

        private final AttachInformation attachInfo;
        private final File src;

        public Params(AttachInformation attachInfo, File src) {
            this.attachInfo = attachInfo;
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
            // Null-safe: two params match when both attach infos and both files are equal or both
            // null.
            return (attachInfo != null ? attachInfo.equals(params.attachInfo) : params.attachInfo == null)
                    && (src != null ? src.equals(params.src) : params.src == null);
        }

        @Override
        public int hashCode() {
            // Null fields add 0, matching the null-safe equals; the attach info's hash comes from
            // its own hashCode.
            int result = attachInfo != null ? attachInfo.hashCode() : 0;
            return 31 * result + (src != null ? src.hashCode() : 0);
        }
    }
}
