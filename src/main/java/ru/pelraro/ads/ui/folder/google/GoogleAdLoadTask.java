/*
 * Wraps a single ad load so it can run as a Runnable, for example on an executor. It holds the
 * loader and request given at construction and hands both to GoogleBannerBinder.loadAdSync when
 * run.
 */
package ru.pelraro.ads.ui.folder.google;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;

public final class GoogleAdLoadTask implements Runnable {

    public final AdLoader adLoader;

    public final AdManagerAdRequest adRequest;

    public GoogleAdLoadTask(final AdLoader adLoader, final AdManagerAdRequest adRequest) {
        this.adLoader = adLoader;
        this.adRequest = adRequest;
    }

    @Override
    public final void run() {
        GoogleBannerBinder.loadAdSync(adLoader, adRequest);
    }
}
