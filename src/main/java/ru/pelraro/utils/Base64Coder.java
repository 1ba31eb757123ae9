package ru.pelraro.utils;

import android.util.Base64;

/**
 * Base64 for the values the app stored in its early versions.
 */
public final class Base64Coder {

    private Base64Coder() {
    }

    /**
     * Decodes standard Base64 text; line breaks in it are ignored. Bad input throws
     * IllegalArgumentException.
     */
    public static byte[] decode(String s) {
        return Base64.decode(s, Base64.DEFAULT);
    }
}
