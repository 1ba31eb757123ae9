/*
 * Video ad row: the static holder's views plus a media view found by id.
 */
package ru.pelraro.ui.fragments.adapter.ad.google;

import android.view.ViewGroup;

import ru.pelraro.logic.content.ad.TrackAction;
import ru.pelraro.ui.fragments.adapter.ad.BannerLifecycleController;
import ru.pelraro.ui.fragments.adapter.ad.BannersAdapterOld;
import ru.pelraro.ui.fragments.adapter.ad.OnBannerItemClickListener;

import com.google.android.gms.ads.nativead.MediaView;
import com.my.mail.R;

/**
 * Row of a Google video ad: the native ad view of the static holder with its media view.
 */
public class GoogleVideoBannerHolder extends BannersAdapterOld.StaticBannerHolder {
    /**
     * Null when the layout has no ad_media view; the video content provider checks for that before
     * using it. It has no initializer, so a value set by initViews during the superclass
     * constructor is not overwritten.
     */
    public MediaView mediaView;

    public GoogleVideoBannerHolder(ViewGroup itemView,
                                   OnBannerItemClickListener<BannersAdapterOld.BannerHolder, TrackAction> clickListener,
                                   BannerLifecycleController lifecycleController) {
        super(itemView, clickListener, lifecycleController);
    }

    @Override
    protected void initViews() {
        super.initViews();
        mediaView = itemView.findViewById(R.id.ad_media);
    }
}
