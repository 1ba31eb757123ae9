package ru.pelraro.ui.fragments.adapter.ad.google;

/**
 * A banner holder with a Google native ad view.
 */
public interface GoogleNativeBannerHolder {

    void showAdView();

    void clearAdViews();

    /**
     * The views of a previous ad are let go and the ad view is shown for the next one.
     */
    default void prepare() {
        clearAdViews();
        showAdView();
    }
}
