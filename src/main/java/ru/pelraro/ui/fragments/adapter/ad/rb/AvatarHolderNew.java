package ru.pelraro.ui.fragments.adapter.ad.rb;

import android.view.ViewGroup;

import ru.pelraro.logic.content.ad.TrackAction;
import ru.pelraro.ui.fragments.adapter.ad.BannerLifecycleController;
import ru.pelraro.ui.fragments.adapter.ad.BannersAdapterOld;
import ru.pelraro.ui.fragments.adapter.ad.OnBannerItemClickListener;

import ru.pelraro.config.Configuration;

/**
 * Row of an ad server banner with the advertiser's avatar, in the new style: the avatar holder
 * with the close icon the design config asks for.
 */
public class AvatarHolderNew extends BannersAdapterOld.AvatarHolder {

    public AvatarHolderNew(ViewGroup itemView,
                           OnBannerItemClickListener<BannersAdapterOld.BannerHolder, TrackAction> clickListener,
                           BannerLifecycleController lifecycleController,
                           Configuration.AdConfig.DesignConfig designConfig) {
        super(itemView, clickListener, lifecycleController, designConfig);
        setShowAdClose(designConfig.isShowClose());
    }
}
