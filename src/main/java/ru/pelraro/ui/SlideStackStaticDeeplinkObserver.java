/*
 * One shared instance, reached through INSTANCE, forwards each deep link Uri to the static
 * SlideStackActivity.handlePortalDeeplink and holds no activity.
 */
package ru.pelraro.ui;

import android.net.Uri;

import ru.pelraro.deeplink.DeeplinkObserver;

public final class SlideStackStaticDeeplinkObserver implements DeeplinkObserver {
    public static final SlideStackStaticDeeplinkObserver INSTANCE = new SlideStackStaticDeeplinkObserver();

    private SlideStackStaticDeeplinkObserver() {
    }

    @Override
    public final void onDeeplink(Uri uri) {
        SlideStackActivity.handlePortalDeeplink(uri);
    }
}
