package ru.pelraro.ui.fragments.adapter.ad.rb;

import android.view.ViewGroup;

import ru.pelraro.logic.content.ad.TrackAction;
import ru.pelraro.ui.fragments.adapter.ad.BannerLifecycleController;
import ru.pelraro.ui.fragments.adapter.ad.BannersAdapterOld;
import ru.pelraro.ui.fragments.adapter.ad.OnBannerItemClickListener;

import ru.pelraro.config.Configuration;

/**
 * Row of a multiformat banner of the ad server or myTarget: image and texts, with the close icon
 * the design config asks for.
 */
public class RbMtMultiformatHolder extends BannersAdapterOld.BigBannerHolder {

    public RbMtMultiformatHolder(ViewGroup itemView,
                                 OnBannerItemClickListener<BannersAdapterOld.BannerHolder, TrackAction> clickListener,
                                 BannerLifecycleController lifecycleController,
                                 Configuration.AdConfig.DesignConfig designConfig) {
        super(itemView, clickListener, lifecycleController);
        setShowAdClose(designConfig.isShowClose());
    }
}
