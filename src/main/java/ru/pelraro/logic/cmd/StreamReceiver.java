/*
 * Copies an input stream in 16 KB chunks into an output opened by a subclass, and reports progress
 * and outcome through overridable hooks. receive opens the output and loops until end of stream or
 * abort, then calls onFinished; when anything is thrown, it also calls onFailure and rethrows.
 * abort can be called from another thread. It sets the flag and closes the output under the same
 * lock that guards each write, so a close never runs in the middle of a write.
 */
package ru.pelraro.logic.cmd;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import ru.pelraro.util.log.Log;

public abstract class StreamReceiver<T extends OutputStream> {
    private static final Log LOG = Log.getLog(StreamReceiver.class);

    private volatile boolean aborted;
    private volatile boolean lastWriteOk;
    private volatile boolean writeFailed;
    protected T output;

    protected abstract T openStream() throws IOException;

    protected abstract void onFinished();

    protected void onStopped() {
    }

    /**
     * onFailure and onAborted both default to onStopped, so a subclass can handle any early stop
     * in one place.
     */
    protected void onFailure() {
        onStopped();
    }

    protected void onAborted() {
        onStopped();
    }

    protected void onChunkWritten(long bytesReceived) {
    }

    private void writeChunk(int readRes, long bytesReceived, byte[] chunk) {
        try {
            synchronized (this) {
                output.write(chunk, 0, readRes);
            }
            onChunkWritten(bytesReceived);
            // A failed write is remembered, so a later success does not mark the output as
            // written.
            lastWriteOk = !writeFailed;
        } catch (IOException e) {
            e.printStackTrace();
            writeFailed = true;
            lastWriteOk = false;
        }
    }

    /**
     * The loop stops at end of stream (-1), on a zero-byte read, or when abort has been called
     * after the last chunk. bytesReceived is cumulative, so after two full reads onChunkWritten
     * receives 32768.
     */
    private void readLoop(InputStream in) throws IOException {
        int readRes;
        long bytesReceived = 0;
        byte[] chunk = new byte[16384];
        do {
            readRes = in.read(chunk, 0, 16384);
            if (readRes < 0) {
                continue;
            }
            bytesReceived += readRes;
            writeChunk(readRes, bytesReceived, chunk);
        } while (!aborted && readRes > 0);
    }

    public void abort() {
        LOG.d("Abort file receive");
        synchronized (this) {
            aborted = true;
            if (output != null) {
                try {
                    output.close();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            onAborted();
        }
    }

    public boolean isWritten() {
        synchronized (this) {
            return lastWriteOk;
        }
    }

    public void receive(InputStream in) throws IOException {
        try {
            synchronized (this) {
                writeFailed = false;
                output = openStream();
            }
            readLoop(in);
        } catch (Throwable t) {
            onFinished();
            onFailure();
            throw t;
        }
        onFinished();
    }
}
