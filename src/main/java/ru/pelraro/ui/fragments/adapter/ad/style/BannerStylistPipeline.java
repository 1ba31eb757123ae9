package ru.pelraro.ui.fragments.adapter.ad.style;

import ru.pelraro.ui.fragments.adapter.ad.BannerContentPipeline;
import ru.pelraro.ui.fragments.adapter.ad.BannersAdapterOld;

/**
 * The stylists of a binder by holder class; a holder gets every stylist registered for one of its
 * classes, the most general first.
 */
public class BannerStylistPipeline extends BannerContentPipeline<BannerStylist> {

    public <T extends BannersAdapterOld.BannerHolder> BannerStylistPipeline add(Class<T> clazz, BannerStylist<T> stylist) {
        register(clazz, stylist);
        return this;
    }

    public <T extends BannersAdapterOld.BannerHolder> BannerStylistPipeline addStylist(Class<T> clazz, BannerStylist<T> stylist) {
        return add(clazz, stylist);
    }

    @Override
    protected void applyAction(BannersAdapterOld.BannerHolder holder, BannerStylist stylist) {
        //noinspection unchecked
        stylist.apply(holder);
    }
}
