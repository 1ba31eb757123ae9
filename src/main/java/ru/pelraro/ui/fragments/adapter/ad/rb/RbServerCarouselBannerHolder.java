package ru.pelraro.ui.fragments.adapter.ad.rb;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.my.mail.R;

import java.util.List;

import ru.pelraro.data.entities.ad.AdsCard;
import ru.pelraro.logic.content.ad.TrackAction;
import ru.pelraro.ui.fragments.adapter.OnItemClickListener;
import ru.pelraro.ui.fragments.adapter.ad.BannerLifecycleController;
import ru.pelraro.ui.fragments.adapter.ad.BannersAdapterOld;
import ru.pelraro.ui.fragments.adapter.ad.OnAdLoadCompleteListener;
import ru.pelraro.ui.fragments.adapter.ad.OnBannerItemClickListener;

/**
 * Row of an ad server carousel banner: icon, rating, ad label, close button, the disclaimer with
 * its description, and the horizontal list of the banner's cards.
 */
public class RbServerCarouselBannerHolder extends BannersAdapterOld.StaticBannerHolder {
    public ImageView iconView;
    public RatingBar ratingBar;
    public TextView adLabelView;
    public View closeButton;
    public TextView disclaimerTitleView;
    public TextView disclaimerDescriptionView;
    public View disclaimerLayout;
    private RecyclerView cardsView;
    private final RbCarouselCardsBannerAdapter cardsAdapter = new RbCarouselCardsBannerAdapter();

    public RbServerCarouselBannerHolder(ViewGroup itemView,
                                        OnBannerItemClickListener<BannersAdapterOld.BannerHolder, TrackAction> clickListener,
                                        BannerLifecycleController lifecycleController) {
        super(itemView, clickListener, lifecycleController);
        if (cardsView != null) {
            cardsView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), RecyclerView.HORIZONTAL, false));
            cardsView.setAdapter(cardsAdapter);
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        iconView = itemView.findViewById(R.id.ad_icon);
        ratingBar = itemView.findViewById(R.id.ad_social_rating);
        adLabelView = itemView.findViewById(R.id.ad_label);
        closeButton = itemView.findViewById(R.id.ad_close);
        disclaimerTitleView = itemView.findViewById(R.id.ad_disclaimer_title);
        disclaimerDescriptionView = itemView.findViewById(R.id.ad_disclaimer_description);
        disclaimerLayout = itemView.findViewById(R.id.ad_disclaimer_layout);
        cardsView = itemView.findViewById(R.id.ad_carousel_cards);
    }

    /**
     * The loading state stands in for the content while the icon loads.
     */
    public void showLoadingState() {
        hideContent();
    }

    /**
     * The cards are shown in the list; a click on one goes to the listener, and the load listener
     * hears that the banner is ready once they are in.
     */
    public void bindCards(List<AdsCard> cards, OnItemClickListener<AdsCard> clickListener, OnAdLoadCompleteListener loadListener) {
        cardsAdapter.setOnItemClickListener(clickListener);
        cardsAdapter.setItems(cards);
        if (loadListener != null) {
            loadListener.onAdLoaded();
        }
    }
}
