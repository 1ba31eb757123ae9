package ru.pelraro.utils.resize;

import android.content.Context;

import androidx.annotation.Nullable;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.Serializable;

/**
 * Where an image is read from, in a form that can travel in an intent: a file or a content uri.
 */
public abstract class InputStreamWrapper implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * A new stream on each call; the caller closes it.
     */
    public abstract InputStream openInputStream(Context context) throws FileNotFoundException;

    /**
     * The file the image is in, or null when it is not a file of its own.
     */
    @Nullable
    public abstract String getFilePath();
}
