/*
 * Reads bundled assets into strings.
 */
package ru.pelraro.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class AssetsUtils {

    private AssetsUtils() {
    }

    /**
     * The whole asset as UTF-8 text.
     */
    public static String readAsset(Context context, String name) throws IOException {
        // try-with-resources closes the asset stream even when reading fails; a missing asset
        // makes open throw IOException.
        try (InputStream in = context.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            // Decoding all bytes at once keeps multi-byte UTF-8 characters that straddle two
            // 8192-byte reads intact.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
