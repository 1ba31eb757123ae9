/*
 * Wraps a MimeMessage and reports its exact serialized size in bytes. The size is measured once,
 * in the constructor, by writing the whole message into a stream that only counts bytes. The
 * number is fixed from then on, so later changes to the wrapped message do not change what getSize
 * returns.
 */
package ru.pelraro.data.cmd.imap;

import java.io.IOException;
import java.io.OutputStream;

import javax.mail.MessagingException;
import javax.mail.internet.MimeMessage;

class MimeMessageKnownSize extends MimeMessageWrapper {

    /**
     * Discards all data; the array overloads add the given length without reading the buffer.
     */
    private static class LengthCounterOutputStream extends OutputStream {
        private int count;

        @Override
        public void write(int oneByte) throws IOException {
            count++;
        }

        @Override
        public void write(byte[] buffer) throws IOException {
            count += buffer.length;
        }

        @Override
        public void write(byte[] buffer, int offset, int length) throws IOException {
            count += length;
        }
    }

    private final int size;

    public MimeMessageKnownSize(MimeMessage wrapped) throws IOException, MessagingException {
        super(wrapped);
        size = measureSize(wrapped);
    }

    private int measureSize(MimeMessage wrapped) throws IOException, MessagingException {
        LengthCounterOutputStream counterStream = new LengthCounterOutputStream();
        // Serializes the entire message, so construction costs one full write pass.
        wrapped.writeTo(counterStream);
        return counterStream.count;
    }

    @Override
    public int getSize() {
        return size;
    }
}
