package ru.pelraro.logic.cmd;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Receives a stream into a file. The bytes go to a temporary file beside the target, which takes
 * the target's place once the whole stream is read, so the target exists only when complete. A
 * receive can be cancelled from another thread: the copy stops at the next buffer and the partial
 * file is dropped.
 */
public abstract class AbstractFileReceiver {

    private static final int BUFFER_SIZE = 8192;
    private static final String PARTIAL_SUFFIX = ".part";

    private volatile boolean cancelled;
    private volatile boolean complete;

    @NonNull
    public abstract File getFile();

    /**
     * Called after each buffer with the number of bytes read so far.
     */
    protected abstract void onBytesRead(long bytes);

    public void receive(InputStream in) throws IOException {
        complete = false;
        writeStream(in);
    }

    public void writeStream(InputStream in) throws IOException {
        File file = getFile();
        File partial = new File(file.getPath() + PARTIAL_SUFFIX);
        long total = 0;
        try (InputStream input = in; OutputStream out = new FileOutputStream(partial)) {
            byte[] buffer = new byte[BUFFER_SIZE];
            int read;
            while (!cancelled && (read = input.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                total += read;
                onBytesRead(total);
            }
        }
        if (cancelled) {
            partial.delete();
            // The cancel is spent on this receive, so a later receive starts afresh.
            cancelled = false;
            return;
        }
        if (file.exists()) {
            file.delete();
        }
        if (!partial.renameTo(file)) {
            partial.delete();
            throw new IOException("Could not move " + partial + " to " + file);
        }
        complete = true;
    }

    /**
     * Whether the last receive read its whole stream.
     */
    public boolean isComplete() {
        return complete;
    }

    /**
     * Whether the file is there, received now or earlier.
     */
    public boolean isReceived() {
        return getFile().exists();
    }

    public boolean isFileReceived() {
        return isReceived();
    }

    @NonNull
    public File getReceivedFile() {
        return getFile();
    }

    public void cancel() {
        cancelled = true;
    }
}
