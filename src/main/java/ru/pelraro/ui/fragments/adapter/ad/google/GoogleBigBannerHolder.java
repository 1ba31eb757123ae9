/*
 * View holder for the large Google ad card. It adds an icon, rating bar, vote count, store label,
 * extra-info and age texts, and a media view to the base big-banner holder. initViews looks these
 * up by id and rounds the icon. hideContent and showContent switch between a progress overlay and
 * the icon, and clearExtras drops loaded images when the holder is reused.
 */
package ru.pelraro.ui.fragments.adapter.ad.google;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.ads.formats.MediaView;
import com.my.mail.R;

import ru.pelraro.config.Configuration;
import ru.pelraro.imageloader.RoundedImageView;
import ru.pelraro.logic.content.ad.TrackAction;
import ru.pelraro.ui.fragments.adapter.ad.AdsIconTinter;
import ru.pelraro.ui.fragments.adapter.ad.BannerLifecycleController;
import ru.pelraro.ui.fragments.adapter.ad.BannersAdapterOld;
import ru.pelraro.ui.fragments.adapter.ad.OnBannerItemClickListener;

public class GoogleBigBannerHolder extends BannersAdapterOld.BigBannerHolder {
    /**
     * These fields are package-visible, so the providers in this package fill them directly. They
     * have no initializers, so if initViews runs from the superclass constructor, its assignments
     * are not reset afterwards.
     */
    TextView voteCountView;
    RoundedImageView iconView;
    RatingBar ratingBar;
    TextView appTypeView;
    TextView additionalInfoView;
    TextView ageView;
    MediaView mediaView;

    public GoogleBigBannerHolder(ViewGroup itemView,
                                 OnBannerItemClickListener<BannersAdapterOld.BannerHolder, TrackAction> listener,
                                 BannerLifecycleController lifecycleController, Configuration.AdConfig.DesignConfig designConfig) {
        super(itemView, listener, lifecycleController);
        // Reads iconView, so initViews has to have set it by this point.
        AdsIconTinter.tintIcon(this, iconView, designConfig);
    }

    @Override
    public void clearExtras() {
        super.clearExtras();
        // Clearing both drawables keeps a recycled holder from showing the previous ad's images
        // while the new ones load.
        iconView.setImageDrawable(null);
        adImage.setImageDrawable(null);
    }

    @Override
    protected void initViews() {
        super.initViews();
        iconView = itemView.findViewById(R.id.ad_icon);
        ratingBar = itemView.findViewById(R.id.ad_social_rating);
        voteCountView = itemView.findViewById(R.id.vote_number);
        appTypeView = itemView.findViewById(R.id.app_type);
        additionalInfoView = itemView.findViewById(R.id.additional_info);
        ageView = itemView.findViewById(R.id.age_restriction);
        mediaView = itemView.findViewById(R.id.ad_media);
        iconView.applyRounding();
    }

    @Override
    public void hideContent() {
        progressBar.setVisibility(View.VISIBLE);
        progressText.setVisibility(View.VISIBLE);
        // INVISIBLE keeps the icon's space in the layout, so the card does not shift when
        // showContent brings it back.
        iconView.setVisibility(View.INVISIBLE);
        // Brought to the front so the overlay draws above its sibling views.
        progressBar.bringToFront();
        progressText.bringToFront();
    }

    @Override
    public void showContent() {
        progressText.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        iconView.setVisibility(View.VISIBLE);
    }
}
