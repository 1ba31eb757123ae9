/*
 * Fills a carousel banner holder from the advertising banner's current provider: rating, ad label,
 * close button, disclaimer title, icon and the card list. Instances come from create and are then
 * given their listeners through the chained setters, which must run before bind. Otherwise bind
 * hands null listeners to the views. The load listener is passed to the icon request and to the
 * cards, so either can report completion.
 */
package ru.pelraro.ui.fragments.adapter.ad.rb;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.pelraro.data.entities.ad.AdsCard;
import ru.pelraro.data.entities.ad.AdsProvider;
import ru.pelraro.data.entities.ad.AdvertisingBanner;
import ru.pelraro.ui.fragments.adapter.OnItemClickListener;
import ru.pelraro.ui.fragments.adapter.ad.BannerContentProvider;
import ru.pelraro.ui.fragments.adapter.ad.OnAdLoadCompleteListener;

public class RbCarouselBannerContentProvider implements BannerContentProvider<RbServerCarouselBannerHolder> {
    private final Context context;
    private final AdvertisingBanner banner;
    private final OnAdLoadCompleteListener loadListener;
    private OnItemClickListener<AdsCard> cardClickListener;
    private View.OnClickListener disclaimerClickListener;
    private View.OnClickListener closeClickListener;

    private RbCarouselBannerContentProvider(Context context, AdvertisingBanner banner, OnAdLoadCompleteListener loadListener) {
        this.context = context;
        this.banner = banner;
        this.loadListener = loadListener;
    }

    private void loadIcon(@NonNull RbServerCarouselBannerHolder holder) {
        // The last icon URL is kept in the holder's extras, so a recycled holder showing the same
        // icon is not reloaded. It is reloaded only if the URL changed or its drawable was
        // cleared.
        String lastLoadedIcon = holder.getExtras().getString("last_icon_url");
        String nativeProviderIcon = getProvider().getIconUrl();
        if (!TextUtils.isEmpty(nativeProviderIcon)) {
            if (!nativeProviderIcon.equals(lastLoadedIcon) || holder.iconView.getDrawable() == null) {
                holder.getExtras().putString("last_icon_url", nativeProviderIcon);
                holder.showLoadingState();
                Glide.with(context)
                        .load(getProvider().getIconUrl())
                        .listener(new IconLoadListener(loadListener))
                        .into(holder.iconView);
            }
        } else {
            // With no icon URL the old drawable is cleared, so a recycled holder does not show
            // another banner's icon.
            holder.iconView.setImageDrawable(null);
        }
    }

    public static RbCarouselBannerContentProvider create(@NonNull Context context,
                                                          @NonNull AdvertisingBanner banner,
                                                          @NonNull OnAdLoadCompleteListener loadListener) {
        return new RbCarouselBannerContentProvider(context, banner, loadListener);
    }

    private String buildLabelText() {
        // Joins the label and the age restriction with one space, for example "Ad" and "16+" give
        // "Ad 16+". hasAdvertisingInfo ensures both are non-empty before this is used.
        return getProvider().getAdvertisingLabel() + " " + getProvider().getAgeRestrictions();
    }

    private List<AdsCard> getSortedCards() {
        // Sorts a copy, so the provider's own card list keeps its order. The order comes from
        // AdsCard's natural ordering.
        List<AdsCard> adsCards = new ArrayList<>(getProvider().getCards());
        Collections.sort(adsCards);
        return adsCards;
    }

    private AdsProvider getProvider() {
        return banner.getCurrentProvider();
    }

    private boolean hasAdvertisingInfo() {
        return !TextUtils.isEmpty(getProvider().getAdvertisingLabel()) && !TextUtils.isEmpty(getProvider().getAgeRestrictions());
    }

    @Override
    public void bind(@NonNull RbServerCarouselBannerHolder holder) {
        // A negative rating means no rating and hides the bar. For example, -1 gives GONE, while
        // 4.5 is shown as 4.5 stars.
        float rating = (float) getProvider().getRating();
        if (rating >= 0) {
            holder.ratingBar.setRating(rating);
            holder.ratingBar.setVisibility(View.VISIBLE);
        } else {
            holder.ratingBar.setVisibility(View.GONE);
        }
        // Views are shown again when present, so a recycled holder that hid one does not stay
        // hidden.
        if (hasAdvertisingInfo()) {
            holder.adLabelView.setText(buildLabelText());
            holder.adLabelView.setVisibility(View.VISIBLE);
        } else {
            holder.adLabelView.setVisibility(View.GONE);
        }

        // The close listener is attached only when the banner can be closed; otherwise the button
        // is hidden and its old listener is left as is.
        if (banner.canBeClosed()) {
            holder.closeButton.setOnClickListener(closeClickListener);
            holder.closeButton.setVisibility(View.VISIBLE);
        } else {
            holder.closeButton.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(getProvider().getDisclaimerTitle())) {
            holder.disclaimerTitleView.setText(getProvider().getDisclaimerTitle());
            holder.disclaimerTitleView.setOnClickListener(disclaimerClickListener);
            holder.disclaimerTitleView.setVisibility(View.VISIBLE);
        } else {
            holder.disclaimerTitleView.setVisibility(View.GONE);
        }
        loadIcon(holder);
        // Cards are bound after the header views, with the click and load listeners set through
        // the setters.
        holder.bindCards(getSortedCards(), cardClickListener, loadListener);
    }

    RbCarouselBannerContentProvider setCardClickListener(OnItemClickListener<AdsCard> cardClickListener) {
        this.cardClickListener = cardClickListener;
        return this;
    }

    RbCarouselBannerContentProvider setCloseClickListener(View.OnClickListener closeClickListener) {
        this.closeClickListener = closeClickListener;
        return this;
    }

    RbCarouselBannerContentProvider setDisclaimerClickListener(View.OnClickListener disclaimerClickListener) {
        this.disclaimerClickListener = disclaimerClickListener;
        return this;
    }

    /**
     * Holds the load listener weakly, so a pending image request does not keep it alive.
     * onResourceReady returns false so Glide still sets the image into the view. A failed load
     * still calls onAdLoaded, so the carousel is reported as loaded even without an icon.
     */
    private static class IconLoadListener implements RequestListener<Drawable> {

        private final WeakReference<OnAdLoadCompleteListener> listenerRef;

        IconLoadListener(@NonNull OnAdLoadCompleteListener listener) {
            this.listenerRef = new WeakReference<>(listener);
        }

        @Override
        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
            return false;
        }

        @Override
        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
            OnAdLoadCompleteListener listener = listenerRef.get();
            if (listener != null) {
                listener.onAdLoaded();
            }
            return false;
        }
    }
}
