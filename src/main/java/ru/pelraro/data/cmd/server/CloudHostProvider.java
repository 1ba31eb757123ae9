/*
 * Builds request URLs for a cloud endpoint from a fixed loader URL, extra path segments and query
 * parameters. Platform parameters, the user agent and signing are passed unchanged to the wrapped
 * provider. A parameter must be added with addQueryParam before getUrlBuilder is called, or it
 * will not appear in the built URL.
 */
package ru.pelraro.data.cmd.server;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

import ru.pelraro.network.HostProvider;

class CloudHostProvider implements HostProvider {

    private final HostProvider baseProvider;
    private final Map<String, String> queryParams;
    private final String loaderUrl;
    private final String[] pathSegments;

    public CloudHostProvider(HostProvider baseProvider, String loaderUrl, String... pathSegments) {
        this.baseProvider = baseProvider;
        this.loaderUrl = loaderUrl;
        this.pathSegments = pathSegments;
        this.queryParams = new HashMap<>();
    }

    /**
     * Parameters are kept in a HashMap, so a repeated name replaces the earlier value, and the
     * order of parameters in the built query is not fixed.
     */
    public void addQueryParam(String name, String value) {
        queryParams.put(name, value);
    }

    @Override
    public void getPlatformSpecificParams(Uri.Builder builder) {
        baseProvider.getPlatformSpecificParams(builder);
    }

    @Override
    public Uri.Builder getUrlBuilder() {
        final Uri uri = Uri.parse(loaderUrl);
        // Only the scheme, authority and path of loaderUrl are copied, so any query or fragment in
        // it is dropped. Segments are then appended after its path; for example, loader path /a
        // with segments b and c gives /a/b/c.
        final Uri.Builder builder = new Uri.Builder().scheme(uri.getScheme()).encodedAuthority(uri.getEncodedAuthority()).encodedPath(uri.getPath());
        for (String pathSegment : pathSegments) {
            builder.appendPath(pathSegment);
        }
        for (String paramKey : queryParams.keySet()) {
            builder.appendQueryParameter(paramKey, queryParams.get(paramKey));
        }
        return builder;
    }

    @Override
    public String getUserAgent() {
        return baseProvider.getUserAgent();
    }

    @Override
    public void sign(Uri.Builder builder, SignCreator signCreator) {
        baseProvider.sign(builder, signCreator);
    }
}
