package ru.pelraro.ui;

import android.net.Uri;

import ru.pelraro.deeplink.DeeplinkObserver;

/**
 * Deeplink observer bound to one SlideStackActivity; each received URI goes to
 * SlideStackActivity.handleDeeplink.
 */
public final /* synthetic */ class SlideStackDeeplinkObserver implements DeeplinkObserver {
    public final /* synthetic */ SlideStackActivity f$0;

    public /* synthetic */ SlideStackDeeplinkObserver(SlideStackActivity slideStackActivity) {
        this.f$0 = slideStackActivity;
    }

    @Override // ru.pelraro.deeplink.DeeplinkObserver
    public final void onDeeplink(Uri uri) {
        SlideStackActivity.handleDeeplink(this.f$0, uri);
    }
}
