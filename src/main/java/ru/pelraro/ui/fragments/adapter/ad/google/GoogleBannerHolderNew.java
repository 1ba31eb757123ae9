/*
 * Static Google native ad row. Its ad icon is looked up in initViews, then styled from the ad
 * design config in the constructor once the superclass constructor has returned.
 */
package ru.pelraro.ui.fragments.adapter.ad.google;

import android.view.ViewGroup;

import ru.pelraro.logic.content.ad.TrackAction;
import ru.pelraro.ui.fragments.adapter.ad.BannerLifecycleController;
import ru.pelraro.ui.fragments.adapter.ad.BannersAdapterOld;
import ru.pelraro.ui.fragments.adapter.ad.OnBannerItemClickListener;

import android.view.View;

import com.my.mail.R;

import ru.pelraro.config.Configuration;
import ru.pelraro.ui.fragments.adapter.ad.AdsIconTinter;

/**
 * Row of a Google native ad in the new style: the static holder with an ad icon styled by the ad
 * design config.
 */
public class GoogleBannerHolderNew extends BannersAdapterOld.StaticBannerHolder {
    /**
     * Left without an initializer: an explicit one would run after the superclass constructor and
     * wipe any value initViews stored during it. It is null when the layout has no ad_icon view.
     */
    public View iconView;

    public GoogleBannerHolderNew(ViewGroup itemView,
                                 OnBannerItemClickListener<BannersAdapterOld.BannerHolder, TrackAction> clickListener,
                                 BannerLifecycleController lifecycleController,
                                 Configuration.AdConfig.DesignConfig designConfig) {
        super(itemView, clickListener, lifecycleController);
        // The tint reads iconView, so it must follow initViews.
        AdsIconTinter.tintIcon(this, iconView, designConfig);
    }

    @Override
    protected void initViews() {
        super.initViews();
        iconView = itemView.findViewById(R.id.ad_icon);
    }
}
