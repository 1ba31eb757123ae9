/*
 * An image source backed by a filesystem path: each openInputStream call opens a new
 * FileInputStream, and the Resizer reads the EXIF orientation through the exposed path.
 */
package ru.pelraro.utils.resize;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * An image in a file.
 */
public class FileInputStreamWrapper extends InputStreamWrapper {

    private static final long serialVersionUID = 1L;

    private final String filePath;

    public FileInputStreamWrapper(String filePath) {
        this.filePath = filePath;
    }

    @Override
    public InputStream openInputStream(Context context) throws FileNotFoundException {
        // A missing file surfaces as FileNotFoundException; the caller owns and closes the
        // returned stream.
        return new FileInputStream(filePath);
    }

    @Override
    public String getFilePath() {
        return filePath;
    }
}
