/*
 * Writes a bitmap as a lossless PNG, either into a plain folder or into a content provider
 * collection, and reports the uri it was saved at. onExecute first creates the destination entry
 * and opens its stream, then compresses the bitmap into it. If anything fails after the entry
 * exists, discard removes the partial file or row, so no empty image is left behind. I/O and
 * security errors are logged and returned as ERROR rather than thrown. The command runs on the
 * file I/O executor.
 */
package ru.pelraro.imageloader.cmd;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * Saves a bitmap as PNG under the given name at the destination: a file: destination is a
 * folder the file is written into, any other is a media collection the image is inserted into.
 * The result is OK with the saved image's uri, or ERROR.
 */
@LogConfig(logLevel = Level.D, logTag = "SaveImageCommand")
public class SaveImageCommand extends Command<SaveImageCommand.Params, CommandStatus<?>> {

    private static final Log LOG = Log.getLog(SaveImageCommand.class);

    private final ContentResolver contentResolver;

    public SaveImageCommand(ContentResolver contentResolver, Params params) {
        super(params);
        this.contentResolver = contentResolver;
    }

    @Override
    protected CommandStatus<?> onExecute(ExecutorSelector selector) {
        Params params = getParams();
        Uri saved = null;
        try {
            OutputStream out;
            if (ContentResolver.SCHEME_FILE.equals(params.destination.getScheme())) {
                File folder = new File(params.destination.getPath());
                // Creates any missing folders. If that fails, opening the file below throws
                // FileNotFoundException, which is an IOException and is handled by the catch.
                folder.mkdirs();
                File file = new File(folder, params.name);
                out = new FileOutputStream(file);
                // saved is set before any byte is written, so every later failure path can discard
                // the new file.
                saved = Uri.fromFile(file);
            } else {
                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, params.name);
                values.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
                // The insert creates the empty media row first. Its uri is both what the stream is
                // opened on and what discard removes on failure.
                saved = contentResolver.insert(params.destination, values);
                if (saved == null) {
                    return new CommandStatus.ERROR<>("Cannot insert into " + params.destination);
                }
                out = contentResolver.openOutputStream(saved);
                if (out == null) {
                    discard(saved);
                    return new CommandStatus.ERROR<>("Cannot open " + saved);
                }
            }
            try {
                // The quality value is ignored for PNG, which is lossless. A false result means
                // nothing usable was written, so the entry is removed.
                if (!params.bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                    out.close();
                    discard(saved);
                    return new CommandStatus.ERROR<>("Cannot compress bitmap");
                }
            } finally {
                out.close();
            }
        } catch (IOException | SecurityException e) {
            // SecurityException is caught as well, since a provider may refuse insert, open or
            // write.
            LOG.e("Cannot save image to " + params.destination, e);
            discard(saved);
            return new CommandStatus.ERROR<>(e);
        }
        return new CommandStatus.OK<>(saved);
    }

    /**
     * Null means nothing was created yet. A refused delete is only logged, so the original error
     * still reaches the caller.
     */
    private void discard(Uri uri) {
        if (uri == null) {
            return;
        }
        try {
            if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
                new File(uri.getPath()).delete();
            } else {
                contentResolver.delete(uri, null, null);
            }
        } catch (SecurityException e) {
            LOG.e("Cannot delete " + uri, e);
        }
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getExecutor("FILE_IO");
    }

    public static class Params {
        private final Bitmap bitmap;
        private final Uri destination;
        private final String name;

        public Params(Bitmap bitmap, Uri destination, String name) {
            this.bitmap = bitmap;
            this.destination = destination;
            this.name = name;
        }
    }
}
