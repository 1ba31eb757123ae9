package ru.pelraro.utils.resize;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * An image behind a uri (e.g. one another app shares), with its size in bytes as the provider
 * gave it.
 */
public class UriInputStreamWrapper extends InputStreamWrapper {

    private static final long serialVersionUID = 1L;

    private final String uri;
    private final long size;

    public UriInputStreamWrapper(String uri, long size) {
        this.uri = uri;
        this.size = size;
    }

    @Override
    public InputStream openInputStream(Context context) throws FileNotFoundException {
        InputStream stream = context.getContentResolver().openInputStream(Uri.parse(uri));
        if (stream == null) {
            throw new FileNotFoundException("No stream for " + uri);
        }
        return stream;
    }

    /**
     * The path for a file uri; other uris are no file of their own.
     */
    @Override
    public String getFilePath() {
        Uri parsed = Uri.parse(uri);
        return ContentResolver.SCHEME_FILE.equals(parsed.getScheme()) ? parsed.getPath() : null;
    }

    public long getSize() {
        return size;
    }
}
