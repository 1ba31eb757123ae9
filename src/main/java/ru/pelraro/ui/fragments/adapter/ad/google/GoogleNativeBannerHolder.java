package ru.pelraro.ui.fragments.adapter.ad.google;

import android.view.ViewGroup;

import com.google.android.gms.ads.nativead.NativeAdView;

/**
 * A banner holder with a Google native ad view.
 */
public interface GoogleNativeBannerHolder {

    void showAdView();

    void clearAdViews();

    NativeAdView getNativeAdView();

    ViewGroup getNativeAdContainer();

    void hideNativeAd();

    default void showNativeAd() {
        showAdView();
    }

    /**
     * The views of a previous ad are let go and the ad view is shown for the next one.
     */
    default void prepare() {
        clearAdViews();
        showAdView();
    }
}
