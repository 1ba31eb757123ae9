/*
 * View holder for the big myTarget banner layout. initViews looks up the ad views, including the
 * inherited title, description, call-to-action and base views, and hideContent and showContent
 * switch them as a group against the progress indicator. MyTargetBigBannerContentProvider later
 * writes the ad data into these fields.
 */
package ru.pelraro.ui.fragments.adapter.ad.mytarget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.my.mail.R;
import com.my.target.nativeads.views.IconAdView;
import com.my.target.nativeads.views.MediaAdView;

import ru.pelraro.config.Configuration;
import ru.pelraro.logic.content.ad.TrackAction;
import ru.pelraro.ui.fragments.adapter.ad.AdsIconTinter;
import ru.pelraro.ui.fragments.adapter.ad.BannerLifecycleController;
import ru.pelraro.ui.fragments.adapter.ad.BannersAdapterOld;
import ru.pelraro.ui.fragments.adapter.ad.OnBannerItemClickListener;

public class MyTargetBigBannerHolder extends BannersAdapterOld.BigBannerHolder {
    /**
     * Package-private so MyTargetBigBannerContentProvider in the same package can set them
     * directly.
     */
    TextView appTypeView;
    TextView additionalInfoView;
    TextView ageRestrictionsView;
    RatingBar ratingBar;
    TextView voteNumberView;
    IconAdView iconView;
    MediaAdView mediaView;
    TextView labelView;
    CardView iconCard;


    public MyTargetBigBannerHolder(ViewGroup viewGroup, OnBannerItemClickListener<BannersAdapterOld.BannerHolder, TrackAction> clickListener, BannerLifecycleController lifecycleController, Configuration.AdConfig.DesignConfig adViewStyle) {
        super(viewGroup, clickListener, lifecycleController);
        // The icon card is tinted from the ad design config once the base holder is built.
        AdsIconTinter.tint(this, iconCard, adViewStyle);
    }

    @Override
    public void clearExtras() {
        // Drops the media image so the holder stops showing the last ad picture.
        super.clearExtras();
        mediaView.getImageView().setImageDrawable(null);
    }

    @Override
    protected void initViews() {
        // Each cast throws ClassCastException if the layout uses a different view type for that
        // id.
        super.initViews();
        iconCard = (CardView) itemView.findViewById(R.id.ad_icon);
        iconView = (IconAdView) itemView.findViewById(R.id.nativeads_icon);
        additionalInfoView = (TextView) itemView.findViewById(R.id.additional_info);
        ageRestrictionsView = (TextView) itemView.findViewById(R.id.nativeads_age_restrictions);
        appTypeView = (TextView) itemView.findViewById(R.id.app_type);
        ratingBar = (RatingBar) itemView.findViewById(R.id.nativeads_rating);
        voteNumberView = (TextView) itemView.findViewById(R.id.vote_number);
        mediaView = (MediaAdView) itemView.findViewById(R.id.nativeads_media_view);
        // The inherited subjectView, snippetView, installView and baseView are bound to the
        // native-ad ids of this layout.
        subjectView = (TextView) itemView.findViewById(R.id.nativeads_title);
        snippetView = (TextView) itemView.findViewById(R.id.nativeads_description);
        installView = (TextView) itemView.findViewById(R.id.nativeads_call_to_action);
        baseView = itemView.findViewById(R.id.nativeads_ad_view);
        labelView = (TextView) itemView.findViewById(R.id.label);
    }

    @Override
    public View getImageView() {
        return mediaView;
    }

    @Override
    public void hideContent() {
        // INVISIBLE rather than GONE keeps each view's space, so the item keeps its size while the
        // progress bar and text are shown.
        progressText.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        iconCard.setVisibility(View.INVISIBLE);
        installView.setVisibility(View.INVISIBLE);
        additionalInfoView.setVisibility(View.INVISIBLE);
        iconView.setVisibility(View.INVISIBLE);
        ageRestrictionsView.setVisibility(View.INVISIBLE);
        appTypeView.setVisibility(View.INVISIBLE);
        ratingBar.setVisibility(View.INVISIBLE);
        voteNumberView.setVisibility(View.INVISIBLE);
        mediaView.setVisibility(View.INVISIBLE);
        subjectView.setVisibility(View.INVISIBLE);
        snippetView.setVisibility(View.INVISIBLE);
        labelView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showContent() {
        // Makes every ad view visible, including ones that may be empty; the content provider
        // dispatched after this call hides the empty age-restriction, domain, sponsored-label and
        // icon views, and the rating bar for non-store ads. voteNumberView is hidden only in
        // hideContent.
        progressText.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
        iconCard.setVisibility(View.VISIBLE);
        installView.setVisibility(View.VISIBLE);
        additionalInfoView.setVisibility(View.VISIBLE);
        iconView.setVisibility(View.VISIBLE);
        ageRestrictionsView.setVisibility(View.VISIBLE);
        appTypeView.setVisibility(View.VISIBLE);
        ratingBar.setVisibility(View.VISIBLE);
        voteNumberView.setVisibility(View.VISIBLE);
        mediaView.setVisibility(View.VISIBLE);
        subjectView.setVisibility(View.VISIBLE);
        snippetView.setVisibility(View.VISIBLE);
        labelView.setVisibility(View.VISIBLE);
    }
}
