/*
 * Supplies the URL builder for the ping host: while no scheme and host are stored in preferences,
 * it builds URLs from the given raw URI merged with platform parameters, and once both are stored
 * it hands the work to the superclass.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import ru.pelraro.MailApplication;
import ru.pelraro.serverapi.MailHostProvider;
import ru.pelraro.util.log.Log;
import ru.pelraro.utils.UriUtils;

public class PingPongHostProvider extends MailHostProvider {

    public static final Log log = Log.getLog(MailApplication.class);

    /**
     * Null until createUrlBuilder runs first; after that it holds the merged template that copies
     * are made from.
     */
    private Uri.Builder urlBuilder;
    private final Uri rawUri;

    public PingPongHostProvider(Context applicationContext, Uri rawUri) {
        super(applicationContext, "ping", new PlatformInfoImpl(applicationContext));
        this.rawUri = rawUri;
    }

    /**
     * Built lazily once and then cached: platform params are merged with rawUri on first use, and
     * a fresh copy of the cached builder is returned every time after that.
     */
    private Uri.Builder createUrlBuilder() {
        if (urlBuilder == null) {
            Uri.Builder defaultBuilder = new Uri.Builder();
            getPlatformSpecificParams(defaultBuilder);
            urlBuilder = UriUtils.mergeQueryParameters(rawUri, defaultBuilder.build()).buildUpon();
        }
        return urlBuilder.build().buildUpon();
    }

    @Override
    public String getStoredHost() {
        // Defaults to an empty string, which getUrlBuilder treats as not stored.
        return getPreferences().getString(getHostKey(), "");
    }

    @Override
    public String getStoredScheme() {
        return getPreferences().getString(getSchemeKey(), "");
    }

    @Override
    public Uri.Builder getUrlBuilder() {
        String scheme = getStoredScheme();
        String host = getStoredHost();

        // An empty value for either scheme or host is enough to fall back to the cached raw-URI
        // builder.
        if (TextUtils.isEmpty(scheme) || TextUtils.isEmpty(host)) {
            return createUrlBuilder();
        } else {
            return super.getUrlBuilder();
        }
    }
}
