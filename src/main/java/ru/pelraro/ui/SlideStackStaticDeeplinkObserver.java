package ru.pelraro.ui;

import android.net.Uri;

import ru.pelraro.deeplink.DeeplinkObserver;

/**
 * Stateless deeplink observer shared as a single instance; URIs go to the static
 * SlideStackActivity.handlePortalDeeplink.
 */
public final /* synthetic */ class SlideStackStaticDeeplinkObserver implements DeeplinkObserver {
    public static final /* synthetic */ SlideStackStaticDeeplinkObserver INSTANCE = new SlideStackStaticDeeplinkObserver();

    private /* synthetic */ SlideStackStaticDeeplinkObserver() {
    }

    @Override // ru.pelraro.deeplink.DeeplinkObserver
    public final void onDeeplink(Uri uri) {
        SlideStackActivity.handlePortalDeeplink(uri);
    }
}
