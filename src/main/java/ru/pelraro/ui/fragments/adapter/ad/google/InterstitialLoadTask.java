/*
 * Runnable that picks, at the moment it runs, between a prebid-backed and a direct load of one
 * interstitial with one request.
 */
package ru.pelraro.ui.fragments.adapter.ad.google;

import com.google.android.gms.ads.admanager.AdManagerAdRequest;

import ru.pelraro.util.BuildVariantHelper;

/**
 * Starts the interstitial load: through the loader strategy when prebid is on, else directly.
 */
public final class InterstitialLoadTask implements Runnable {
    public final GoogleInterstitial interstitial;
    public final AdManagerAdRequest request;

    public InterstitialLoadTask(GoogleInterstitial interstitial, AdManagerAdRequest request) {
        this.interstitial = interstitial;
        this.request = request;
    }

    @Override
    public void run() {
        // The build variant flag is read on each run, not when the task is created.
        if (BuildVariantHelper.isPrebidEnabled()) {
            GoogleInterstitial.callLoadWithPrebid(interstitial, request);
        } else {
            GoogleInterstitial.callLoadDirect(interstitial, request);
        }
    }
}
