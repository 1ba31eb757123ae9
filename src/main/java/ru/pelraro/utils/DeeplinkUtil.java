package ru.pelraro.utils;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Tells links that open an app (a scheme of their own) from web links.
 */
public final class DeeplinkUtil {

    private DeeplinkUtil() {
    }

    public static boolean isDeeplink(String link) {
        if (TextUtils.isEmpty(link)) {
            return false;
        }
        String scheme = Uri.parse(link).getScheme();
        return !TextUtils.isEmpty(scheme)
                && !"http".equalsIgnoreCase(scheme)
                && !"https".equalsIgnoreCase(scheme);
    }
}
