/*
 * Hands each deep link Uri to SlideStackActivity.handleDeeplink, together with the activity
 * instance given at construction.
 */
package ru.pelraro.ui;

import android.net.Uri;

import ru.pelraro.deeplink.DeeplinkObserver;

public final class SlideStackDeeplinkObserver implements DeeplinkObserver {
    public final SlideStackActivity activity;

    public SlideStackDeeplinkObserver(SlideStackActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDeeplink(Uri uri) {
        SlideStackActivity.handleDeeplink(this.activity, uri);
    }
}
