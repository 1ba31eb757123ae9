package ru.pelraro.ui.fragments.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

/**
 * Tells a path that names a URI the content resolver can open from a plain file path.
 */
public final class UriChecker {

    private UriChecker() {
    }

    public static boolean isUri(Context context, String path) {
        String scheme = Uri.parse(path).getScheme();
        return ContentResolver.SCHEME_CONTENT.equals(scheme)
                || ContentResolver.SCHEME_FILE.equals(scheme)
                || ContentResolver.SCHEME_ANDROID_RESOURCE.equals(scheme);
    }
}
