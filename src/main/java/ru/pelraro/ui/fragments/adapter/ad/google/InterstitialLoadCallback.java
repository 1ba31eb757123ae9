/*
 * Kotlin no-argument callback that always loads the given interstitial with the given request
 * directly, without prebid.
 */
package ru.pelraro.ui.fragments.adapter.ad.google;

import com.google.android.gms.ads.admanager.AdManagerAdRequest;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Loads the interstitial when the loader strategy lets the request go out.
 */
public final class InterstitialLoadCallback implements Function0<Unit> {
    public final GoogleInterstitial interstitial;
    public final AdManagerAdRequest request;

    public InterstitialLoadCallback(GoogleInterstitial interstitial, AdManagerAdRequest request) {
        this.interstitial = interstitial;
        this.request = request;
    }

    @Override
    public Unit invoke() {
        GoogleInterstitial.callLoadDirect(interstitial, request);
        // Function0 must return a value, so the Kotlin Unit singleton stands for no result.
        return Unit.INSTANCE;
    }
}
