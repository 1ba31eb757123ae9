/*
 * Big ad server banner row that adds nothing of its own: its views, the ad icon tint and the close
 * setting all come from RbServerBigBannerHolder through this one constructor.
 */
package ru.pelraro.ui.fragments.adapter.ad.rb;

import android.view.ViewGroup;

import ru.pelraro.logic.content.ad.TrackAction;
import ru.pelraro.ui.fragments.adapter.ad.BannerLifecycleController;
import ru.pelraro.ui.fragments.adapter.ad.BannersAdapterOld;
import ru.pelraro.ui.fragments.adapter.ad.OnBannerItemClickListener;

import ru.pelraro.config.Configuration;

/**
 * The big ad server banner in the new style of the mail list.
 */
public class NewRbServerBigBannerHolder extends RbServerBigBannerHolder {

    public NewRbServerBigBannerHolder(ViewGroup itemView,
                                      OnBannerItemClickListener<BannersAdapterOld.BannerHolder, TrackAction> clickListener,
                                      BannerLifecycleController lifecycleController,
                                      Configuration.AdConfig.DesignConfig designConfig) {
        // All four arguments are passed on unchanged, so the design config styles this row exactly
        // as it styles the parent row.
        super(itemView, clickListener, lifecycleController, designConfig);
    }
}
