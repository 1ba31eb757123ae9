package ru.pelraro.ui.fragments.adapter.ad;

/**
 * Fills a banner holder of one kind with its content.
 */
public interface BannerContentProvider<T extends BannersAdapterOld.BannerHolder> {

    void bind(T holder);
}
