package ru.pelraro.ui.fragments.adapter.ad.style;

import ru.pelraro.ui.fragments.adapter.ad.BannersAdapterOld;

/**
 * Styles a banner holder of one kind before its content is bound.
 */
public interface BannerStylist<T extends BannersAdapterOld.BannerHolder> {

    void apply(T holder);
}
