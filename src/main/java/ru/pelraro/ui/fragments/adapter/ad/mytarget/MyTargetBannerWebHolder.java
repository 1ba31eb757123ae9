/*
 * Row for a myTarget web banner whose own view is the container the banner view is added to.
 */
package ru.pelraro.ui.fragments.adapter.ad.mytarget;

import android.view.ViewGroup;

import ru.pelraro.logic.content.ad.TrackAction;
import ru.pelraro.ui.fragments.adapter.ad.BannerLifecycleController;
import ru.pelraro.ui.fragments.adapter.ad.BannersAdapterOld;
import ru.pelraro.ui.fragments.adapter.ad.OnBannerItemClickListener;

/**
 * Row of a myTarget web banner: the banner view goes into the row itself.
 */
public class MyTargetBannerWebHolder extends BannersAdapterOld.BannerHolder {

    public MyTargetBannerWebHolder(ViewGroup itemView,
                                   OnBannerItemClickListener<BannersAdapterOld.BannerHolder, TrackAction> clickListener,
                                   BannerLifecycleController lifecycleController) {
        super(itemView, clickListener, lifecycleController);
    }

    public ViewGroup getContainer() {
        // The web binder adds its MyTargetView here beside the row's other children, and removes
        // only MyTargetView children when switching banners.
        return (ViewGroup) itemView;
    }
}
