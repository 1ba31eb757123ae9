package ru.pelraro.utils;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Recognises links to the Play store: "market://" links and store pages on the web.
 */
public final class GooglePlayLinkUtil {

    private static final String MARKET_SCHEME = "market";
    private static final String PLAY_HOST = "play.google.com";
    private static final String OLD_MARKET_HOST = "market.android.com";

    private GooglePlayLinkUtil() {
    }

    public static boolean isGooglePlayLink(String link) {
        if (TextUtils.isEmpty(link)) {
            return false;
        }
        Uri uri = Uri.parse(link);
        if (MARKET_SCHEME.equalsIgnoreCase(uri.getScheme())) {
            return true;
        }
        String host = uri.getHost();
        return PLAY_HOST.equalsIgnoreCase(host) || OLD_MARKET_HOST.equalsIgnoreCase(host);
    }
}
