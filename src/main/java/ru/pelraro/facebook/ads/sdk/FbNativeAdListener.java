package ru.pelraro.facebook.ads.sdk;

/**
 * Told what happens to a native Facebook ad: loaded, clicked, shown (impression), or failed.
 */
public interface FbNativeAdListener {

    void onAdLoaded(FbAd ad);

    void onAdClicked(FbAd ad);

    void onLoggingImpression(FbAd ad);

    void onError(FbAd ad, FbAdError error);
}
