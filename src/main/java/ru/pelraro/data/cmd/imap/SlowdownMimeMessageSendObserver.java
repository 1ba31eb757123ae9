/*
 * Makes writing an outgoing MIME message take at least a minimum time. Each writeTo wraps the
 * target stream in a counting stream, and that stream starts its own delay timer when it is
 * created. Writes pass straight through while the running byte count stays below the message size.
 * From the write that reaches the size onward, each write goes through only if
 * delayer.awaitDelay() returns true.
 */
package ru.pelraro.data.cmd.imap;

import java.io.IOException;
import java.io.OutputStream;

import javax.mail.MessagingException;
import javax.mail.internet.MimeMessage;

import ru.pelraro.data.cmd.CommandDelayer;
import ru.pelraro.data.cmd.CommandDelayerImpl;

/**
 * Used for slow down message send process.
 */
class SlowdownMimeMessageSendObserver extends MimeMessageSendObserver {
    private class SlowdownOutputStream extends OutputStream {
        private final CommandDelayer delayer;
        private final OutputStream wrapped;
        private final int totalSize;
        private long bytesWritten;

        private SlowdownOutputStream(OutputStream wrapped) throws MessagingException {
            this.delayer = new CommandDelayerImpl(SlowdownMimeMessageSendObserver.this.minSendTime);
            this.wrapped = wrapped;
            this.bytesWritten = 0;
            // getSize can throw MessagingException, hence the constructor's throws clause;
            // MimeMessage reports -1 when the size is unknown, and then no count is below it, so
            // every write calls awaitDelay.
            this.totalSize = SlowdownMimeMessageSendObserver.this.getSize();
            // The timer starts when writeTo creates this stream, not when the observer is
            // constructed.
            delayer.start();
        }

        private boolean allowWrite(int size) {
            bytesWritten += size;
            // Short-circuit: with a size of 1000, writes of 600 then 400 give counts 600 (below,
            // written at once) and 1000 (not below, so awaitDelay is called first).
            return bytesWritten < totalSize || delayer.awaitDelay();
        }

        @Override
        public void write(int b) throws IOException {
            if (allowWrite(1)) {
                wrapped.write(b);
            }
        }

        @Override
        public void write(byte[] b) throws IOException {
            if (allowWrite(b.length)) {
                wrapped.write(b);
            }
        }

        @Override
        public void write(byte[] b, int off, int len) throws IOException {
            if (allowWrite(len)) {
                wrapped.write(b, off, len);
            }
        }

    }

    /**
     * Each writeTo gets a new stream, so each write pass gets a fresh delayer built with this
     * time.
     */
    private final long minSendTime;


    SlowdownMimeMessageSendObserver(MimeMessage wrapped, long minSendTime) {
        super(wrapped);
        this.minSendTime = minSendTime;
    }

    @Override
    public void writeTo(OutputStream os) throws IOException, MessagingException {
        super.writeTo(new SlowdownOutputStream(os));
    }

    @Override
    public void writeTo(OutputStream os, String[] ignoreList) throws IOException, MessagingException {
        super.writeTo(new SlowdownOutputStream(os), ignoreList);
    }
}
