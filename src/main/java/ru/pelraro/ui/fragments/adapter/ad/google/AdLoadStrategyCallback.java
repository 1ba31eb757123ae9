/*
 * A Kotlin no-argument function object that a load strategy can run later. It holds an AdLoader
 * builder and an ad request, and when invoked it passes both to GoogleBannerBinder.loadAd and
 * returns Unit.
 */
package ru.pelraro.ui.fragments.adapter.ad.google;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Sends the banner request when the loader strategy lets it go out.
 */
public final class AdLoadStrategyCallback implements Function0<Unit> {
    public final AdLoader.Builder builder;
    public final AdManagerAdRequest request;

    public AdLoadStrategyCallback(AdLoader.Builder builder, AdManagerAdRequest request) {
        this.builder = builder;
        this.request = request;
    }

    @Override
    public Unit invoke() {
        // Each invocation loads again with the same builder and request.
        GoogleBannerBinder.loadAd(builder, request);
        return Unit.INSTANCE;
    }
}
