/*
 * Requests a URL with one extra query parameter added, but reports the bare URL as its cache key,
 * so loads that differ only in that parameter's value share one cache entry.
 */
package ru.pelraro.util;

import android.net.Uri;

import com.bumptech.glide.load.model.GlideUrl;

public class GlideUrlWithQueryParameter extends GlideUrl {
    private String baseUrl;

    public GlideUrlWithQueryParameter(String url, String paramKey, String paramValue) {
        super(buildUrlWithParam(url, paramKey, paramValue));
        baseUrl = url;
    }

    private static String buildUrlWithParam(String url, String paramKey, String paramValue) {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        builder.appendQueryParameter(paramKey, paramValue);
        return builder.toString();
    }

    @Override
    public String getCacheKey() {
        return baseUrl;
    }
}
