/*
 * New-style myTarget native row: initViews finds the icon card, ad view and image by id. The
 * constructor then tints the icon card from the design config and applies its close setting.
 */
package ru.pelraro.ui.fragments.adapter.ad.mytarget;

import android.view.View;
import android.view.ViewGroup;

import com.my.mail.R;

import ru.pelraro.config.Configuration;
import ru.pelraro.logic.content.ad.TrackAction;
import ru.pelraro.ui.fragments.adapter.ad.AdsIconTinter;
import ru.pelraro.ui.fragments.adapter.ad.BannerLifecycleController;
import ru.pelraro.ui.fragments.adapter.ad.BannersAdapterOld;
import ru.pelraro.ui.fragments.adapter.ad.OnBannerItemClickListener;

/**
 * Row of a myTarget native ad in the new style: the ad icon card styled by the ad design config,
 * the ad's view and its image.
 */
public class MyTargetBannerHolderNew extends BannersAdapterOld.BaseBannerHolder {
    /**
     * These three have no initializers, so values stored by initViews during the superclass
     * constructor are kept; each is null when the layout lacks its id.
     */
    public View iconCard;
    public View adView;
    public View adImage;

    public MyTargetBannerHolderNew(ViewGroup itemView,
                                   OnBannerItemClickListener<BannersAdapterOld.BannerHolder, TrackAction> clickListener,
                                   BannerLifecycleController lifecycleController,
                                   Configuration.AdConfig.DesignConfig designConfig) {
        super(itemView, clickListener, lifecycleController);
        // Needs iconCard, so it must come after initViews; designConfig must not be null.
        AdsIconTinter.tint(this, iconCard, designConfig);
        setShowAdClose(designConfig.isShowClose());
    }

    @Override
    protected void initViews() {
        super.initViews();
        iconCard = itemView.findViewById(R.id.ad_icon);
        adView = itemView.findViewById(R.id.nativeads_ad_view);
        adImage = itemView.findViewById(R.id.ad_image);
    }
}
