package ru.pelraro.util;

import android.content.Context;

/**
 * Helpers for MyTracker's deferred deeplinks.
 */
public final class MyTrackerUtils {

    private MyTrackerUtils() {
    }

    /**
     * The source (deeplink scheme) under which the deferred deeplinks of MyTracker's attribution
     * reach the deeplink interactor: the app's package name, the scheme its campaigns' links use.
     */
    public static String getDeeplinkSource(Context context) {
        return context.getPackageName();
    }
}
