/*
 * Big banner row for a Google multiformat ad, whose close control follows the ad design config.
 */
package ru.pelraro.ui.fragments.adapter.ad.google;

import android.view.ViewGroup;

import ru.pelraro.logic.content.ad.TrackAction;
import ru.pelraro.ui.fragments.adapter.ad.BannerLifecycleController;
import ru.pelraro.ui.fragments.adapter.ad.BannersAdapterOld;
import ru.pelraro.ui.fragments.adapter.ad.OnBannerItemClickListener;

import ru.pelraro.config.Configuration;

/**
 * Row of a Google multiformat ad: a big banner (image and texts) in the native ad view.
 */
public class GoogleMultiformatHolder extends BannersAdapterOld.BigBannerHolder {

    public GoogleMultiformatHolder(ViewGroup itemView,
                                   OnBannerItemClickListener<BannersAdapterOld.BannerHolder, TrackAction> clickListener,
                                   BannerLifecycleController lifecycleController,
                                   Configuration.AdConfig.DesignConfig designConfig) {
        super(itemView, clickListener, lifecycleController);
        // designConfig is dereferenced here and must not be null; the close setting is applied
        // once, when the holder is built, not per bound ad.
        setShowAdClose(designConfig.isShowClose());
    }
}
