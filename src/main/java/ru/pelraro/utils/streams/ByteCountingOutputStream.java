package ru.pelraro.utils.streams;

import androidx.annotation.NonNull;

import java.io.OutputStream;

/**
 * Drops what is written and counts the bytes, to measure an output's size.
 */
public class ByteCountingOutputStream extends OutputStream {

    private long byteCount;

    @Override
    public void write(int b) {
        byteCount++;
    }

    @Override
    public void write(@NonNull byte[] b, int off, int len) {
        byteCount += len;
    }

    public long getByteCount() {
        return byteCount;
    }
}
