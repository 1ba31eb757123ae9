package ru.pelraro.data.dao;

import android.net.Uri;

/**
 * Tells the content type of a resource URI, the key observers subscribe to.
 */
public interface UriMapper {

    String getContentType(Uri uri);
}
