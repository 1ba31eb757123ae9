/*
 * Big ad server banner row that also finds the ad icon view. Once the parent constructor returns,
 * it tints that icon and sets the close-button visibility from the design config.
 */
package ru.pelraro.ui.fragments.adapter.ad.rb;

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
 * Row of a big ad server banner: image, texts and the ad icon styled by the ad design config.
 */
public class RbServerBigBannerHolder extends BannersAdapterOld.BigBannerHolder {
    /**
     * Declared without an initializer, so a value that initViews sets during the super constructor
     * survives; it is null if the layout has no ad_icon view.
     */
    public View iconView;

    public RbServerBigBannerHolder(ViewGroup itemView,
                                   OnBannerItemClickListener<BannersAdapterOld.BannerHolder, TrackAction> clickListener,
                                   BannerLifecycleController lifecycleController,
                                   Configuration.AdConfig.DesignConfig designConfig) {
        super(itemView, clickListener, lifecycleController);
        AdsIconTinter.tintIcon(this, iconView, designConfig);
        setShowAdClose(designConfig.isShowClose());
    }

    @Override
    protected void initViews() {
        super.initViews();
        iconView = itemView.findViewById(R.id.ad_icon);
    }
}
