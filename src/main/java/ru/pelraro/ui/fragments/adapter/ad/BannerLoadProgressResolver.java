package ru.pelraro.ui.fragments.adapter.ad;

/**
 * A banner holder that shows the load progress of its ad in place of the content.
 */
public interface BannerLoadProgressResolver {

    void showProgress();

    void hideProgress();
}
