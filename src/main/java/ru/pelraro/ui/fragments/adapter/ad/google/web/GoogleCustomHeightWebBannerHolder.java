package ru.pelraro.ui.fragments.adapter.ad.google.web;

import android.view.ViewGroup;

import ru.pelraro.logic.content.ad.TrackAction;
import ru.pelraro.ui.fragments.adapter.ad.BannerLifecycleController;
import ru.pelraro.ui.fragments.adapter.ad.BannersAdapterOld;
import ru.pelraro.ui.fragments.adapter.ad.OnBannerItemClickListener;

/**
 * Row of a Google web banner of a given height (in dp), which the row keeps as its least height.
 */
public class GoogleCustomHeightWebBannerHolder extends GoogleWebBannerHolder {

    public GoogleCustomHeightWebBannerHolder(ViewGroup itemView,
                                             OnBannerItemClickListener<BannersAdapterOld.BannerHolder, TrackAction> clickListener,
                                             BannerLifecycleController lifecycleController,
                                             float heightDp) {
        super(itemView, clickListener, lifecycleController);
        float density = itemView.getResources().getDisplayMetrics().density;
        itemView.setMinimumHeight(Math.round(heightDp * density));
    }
}
