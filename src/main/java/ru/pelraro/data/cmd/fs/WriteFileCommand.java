/*
 * Writes a value to disk as text on the FILE_IO executor. A subclass turns the object into a
 * string, and the command writes it as UTF-8 to a sibling file whose name is the target path plus
 * "temp". It then renames that file onto the target path. Params holds the path and the object and
 * compares by both. The Boolean result is false when serialization gives null or empty text, when
 * an IOException occurs, or when the rename reports failure.
 */
package ru.pelraro.data.cmd.fs;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "WriteFileCommand")
public abstract class WriteFileCommand<P> extends Command<WriteFileCommand.Params<P>, Boolean> {

    private static final Log log = Log.getLog(WriteFileCommand.class);

    public WriteFileCommand(String filePath, P object) {
        super(new Params<P>(filePath, object));
    }

    /**
     * Returning null or an empty string makes onExecute skip writing entirely and return false.
     */
    @Nullable
    protected abstract String serializeSavedObject(P saveObject);

    @Override
    @NonNull
    protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
        return executorSelector.getExecutor("FILE_IO");
    }

    @Override
    protected Boolean onExecute(ExecutorSelector executorSelector) {
        final String objectSerialize = serializeSavedObject(getParams().getSavedObject());

        if (TextUtils.isEmpty(objectSerialize)) {
            return false;
        }

        return writeToFile(objectSerialize);
    }

    private boolean writeToFile(String source) {
        boolean successful = false;
        FileOutputStream fos = null;

        try {
            // Data goes to path plus "temp" first, e.g. /data/cfg.json becomes /data/cfg.jsontemp,
            // so the target file is only touched by the later rename.
            File tmpFile = new File(getParams().getFilePath() + "temp");
            fos = new FileOutputStream(tmpFile);
            fos.write(source.getBytes("UTF-8"));
            // Closing here and setting fos to null before the rename flushes the data and tells
            // the finally block there is no open stream left.
            fos.close();
            fos = null;

            File newFile = new File(getParams().getFilePath());
            // The result of the whole write is the rename's own success flag.
            successful = tmpFile.renameTo(newFile);
        } catch (IOException e) {
            log.e("Error while updating configuration", e);
        } finally {
            // The stream is still non-null only when write threw before the explicit close, so it
            // gets closed on that path too.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e1) {
                    log.e("Error while closing configuration file stream", e1);
                }
            }
        }

        return successful;
    }

    public static class Params <P> {
        private final String filePath;
        private final P savedObject;

        public Params(String filePath, P savedObject) {
            this.filePath = filePath;
            this.savedObject = savedObject;
        }

        public String getFilePath() {
            return filePath;
        }

        public P getSavedObject() {
            return savedObject;
        }

        @Override
        public boolean equals(Object target) {
            if (this == target) {
                return true;
            }
            if (!(target instanceof Params)) {
                return false;
            }
            final Params params = (Params) target;
            if (filePath != null ? !filePath.equals(params.filePath) : params.filePath != null) {
                return false;
            }
            // Both fields are compared with null equal only to null; the instanceof check lets
            // instances of Params subclasses compare equal as well.
            return !(savedObject != null ? !savedObject.equals(params.savedObject) : params.savedObject != null);
        }

        @Override
        public int hashCode() {
            int result = filePath != null ? filePath.hashCode() : 0;
            result = 31 * result + (savedObject != null ? savedObject.hashCode() : 0);
            return result;
        }
    }
}
