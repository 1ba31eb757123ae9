package ru.pelraro.utils.streams;

import androidx.annotation.NonNull;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * An output stream over an in-memory buffer whose bytes can be read back as an input stream, also
 * after it was closed.
 */
public abstract class AbstractByteArrayOutputStreamWrapper extends OutputStream {

    private final ByteArrayOutputStream stream;

    protected AbstractByteArrayOutputStreamWrapper(ByteArrayOutputStream stream) {
        this.stream = stream;
    }

    @Override
    public void write(int b) throws IOException {
        stream.write(b);
    }

    @Override
    public void write(@NonNull byte[] b, int off, int len) throws IOException {
        stream.write(b, off, len);
    }

    @Override
    public void flush() throws IOException {
        stream.flush();
    }

    @Override
    public void close() throws IOException {
        stream.close();
    }

    /**
     * The bytes written so far.
     */
    public InputStream getInputStream() {
        return new ByteArrayInputStream(stream.toByteArray());
    }

    protected ByteArrayOutputStream getStream() {
        return stream;
    }

    /**
     * Keeps the bytes in memory only.
     */
    public static class Default extends AbstractByteArrayOutputStreamWrapper {

        public Default(ByteArrayOutputStream stream) {
            super(stream);
        }
    }

    /**
     * Also stores the bytes in a file when closed.
     */
    public static class Persistent extends AbstractByteArrayOutputStreamWrapper {

        private final File file;

        public Persistent(ByteArrayOutputStream stream, File file) {
            super(stream);
            this.file = file;
        }

        public File getFile() {
            return file;
        }

        @Override
        public void close() throws IOException {
            super.close();
            try (FileOutputStream out = new FileOutputStream(file)) {
                getStream().writeTo(out);
            }
        }
    }
}
