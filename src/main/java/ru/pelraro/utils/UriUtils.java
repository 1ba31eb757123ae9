/*
 * Helpers for Android Uri values: a null-tolerant check for the content scheme, and a merge of two
 * query strings that keeps the first URI's scheme, authority, path and fragment.
 */
package ru.pelraro.utils;

import android.content.ContentResolver;
import android.net.Uri;

import java.util.Set;

public class UriUtils {

    private UriUtils() {
    }

    public static boolean isContentUri(Uri uri) {
        return uri != null && ContentResolver.SCHEME_CONTENT.equals(uri.getScheme());
    }

    /**
     * The uri with the query parameters of params added; a parameter present in both takes the
     * values from params.
     */
    public static Uri mergeQueryParameters(Uri uri, Uri params) {
        Set<String> newNames = params.getQueryParameterNames();
        // The query is rebuilt from nothing so that a name given in params loses all its old
        // values: merging ?a=1&a=2&b=3 with ?a=9 gives ?b=3&a=9, with the kept parameters first.
        Uri.Builder builder = uri.buildUpon().clearQuery();
        for (String name : uri.getQueryParameterNames()) {
            if (!newNames.contains(name)) {
                for (String value : uri.getQueryParameters(name)) {
                    builder.appendQueryParameter(name, value);
                }
            }
        }
        for (String name : newNames) {
            for (String value : params.getQueryParameters(name)) {
                builder.appendQueryParameter(name, value);
            }
        }
        return builder.build();
    }
}
