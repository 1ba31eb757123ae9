package ru.pelraro.ui.fragments.adapter.ad;

/**
 * Told when a bound banner holder becomes visible on screen.
 */
public interface OnBannerVisibleListener {

    void onBannerVisible(BannersAdapterOld.BannerHolder holder);
}
