/*
 * Variant of the PubNative binder for carousel banners, built from a list of cards. It keeps the
 * parent's bind flow, but its own setupContentProviders adds a carousel content provider. That
 * provider is wired with listeners for card clicks, the disclaimer button and the close button.
 * Card clicks reuse the parent's openLink, so each card's link is routed by its own provider's
 * banner type. The banner name dump adds the disclaimer and labelling fields to the parent's.
 */
package ru.pelraro.ui.fragments.adapter.ad.rb;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.data.entities.ad.AdLocation;
import ru.pelraro.data.entities.ad.AdsCard;
import ru.pelraro.data.entities.ad.AdsProvider;
import ru.pelraro.data.entities.ad.AdvertisingBanner;
import ru.pelraro.logic.content.ad.TrackAction;
import ru.pelraro.ui.fragments.adapter.OnItemClickListener;
import ru.pelraro.ui.fragments.adapter.ad.ActionType;
import ru.pelraro.ui.fragments.adapter.ad.BannersAdapterOld;
import ru.pelraro.ui.fragments.adapter.ad.OnAdLoadCompleteListener;
import ru.pelraro.ui.fragments.adapter.ad.OnBannerVisibleListener;
import ru.pelraro.utils.CastUtils;

public class PubNativeCarouselBannerBinder extends PubNativeBannerBinder {

    /**
     * Kept here because the parent's listener field is private and the carousel content provider
     * needs the same listener.
     */
    private OnAdLoadCompleteListener carouselLoadListener;

    public PubNativeCarouselBannerBinder(@NotNull Context context,
                                         @Nullable Activity activity,
                                         @NotNull AdvertisingBanner banner,
                                         @NotNull AdLocation.Type locationType,
                                         @NotNull OnAdLoadCompleteListener adLoadListener,
                                         @NotNull OnBannerVisibleListener bannerVisibleListener) {
        // This constructor takes the load listener before the visibility listener and passes them
        // to the parent in the parent's order.
        super(context, activity, banner, locationType, bannerVisibleListener, adLoadListener);
        this.carouselLoadListener = adLoadListener;
    }

    @Override
    protected String getBannerName() {
        // Adds disclaimer, label and age fields after the parent's lines, so assertion reports
        // show the carousel-specific data too.
        return new StringBuilder(super.getBannerName())
                .append("\ndisclaimerTitle: ").append(getProvider().getDisclaimerTitle())
                .append("\ndisclaimerDescription: ").append(getProvider().getDisclaimerDescription())
                .append("\nadvertisingLabel:").append(getProvider().getAdvertisingLabel())
                .append("\nageRestrictions: ").append(getProvider().getAgeRestrictions())
                .toString();
    }

    @Override
    void setupContentProviders() {
        PubNativeBannerBinder.PubNativeOnClickListener onItemClickListener = new PubNativeBannerBinder.PubNativeOnClickListener();
        OnCarouselCardItemClickListener cardItemClickListener = new OnCarouselCardItemClickListener();
        OnDisclaimerButtonClickListener disclaimerClickListener = new OnDisclaimerButtonClickListener();
        OnCloseButtonClickListener closeClickListener = new OnCloseButtonClickListener();
        getContentProviderPipeline()
                .addProvider(
                        BannersAdapterOld.StaticBannerHolder.class,
                        PbNativeBannerContentProvider
                                .create(getBanner())
                                .setClickListener(onItemClickListener)
                )
                .addProvider(BannersAdapterOld.AvatarHolder.class, new PbNativeAvatarBannerContentProvider(onItemClickListener))
                .addProvider(
                        RbServerCarouselBannerHolder.class,
                        RbCarouselBannerContentProvider
                                .create(
                                        getContext(),
                                        getBanner(),
                                        carouselLoadListener
                                )
                                .setCardClickListener(cardItemClickListener)
                                .setDisclaimerClickListener(disclaimerClickListener)
                                .setCloseClickListener(closeClickListener)
                );
    }

    @Override
    public boolean canShow() {
        // Always returns false for this binder, whatever the banner data is.
        return false;
    }

    private class OnCarouselCardItemClickListener implements OnItemClickListener<AdsCard> {
        @Override
        public void onItemClick(AdsCard item, View view) {
            final BannersAdapterOld.BannerHolder holder = getHolder();
            if (holder != null) {
                if (!TextUtils.isEmpty(item.getDeepLink())) {
                    TrackAction action = new TrackAction(item, ActionType.ON_CARD_DEEP_LINK_CLICK);
                    holder.clickListener.onBannerItemClick(holder, action);
                    openLink(item.getAdsProvider(), item.getDeepLink());
                } else if (!TextUtils.isEmpty(item.getTrackLink())) {
                    TrackAction action = new TrackAction(item, ActionType.ON_CARD_CLICK);
                    holder.clickListener.onBannerItemClick(holder, action);
                    openLink(item.getAdsProvider(), item.getTrackLink());
                }
            }
        }
    }

    private class OnDisclaimerButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // The disclaimer-click analytics event is sent on every click with a current provider,
            // but the disclaimer panel opens only when the description is non-empty.
            if (getHolder() != null) {
                AdsProvider provider = getBanner().getCurrentProvider();
                if (provider != null) {
                    final String disclaimerDescription = provider.getDisclaimerDescription();
                    MailAppDependencies.analytics(getContext()).sendOnDisclaimerClickAnalyticEvent();
                    if (!TextUtils.isEmpty(disclaimerDescription)) {
                        showDisclaimer(disclaimerDescription);
                    }
                }
            }
        }

        /**
         * Sends a separate event for opening the disclaimer, puts the text into the holder and
         * makes the disclaimer layout visible. The cast assumes the current holder is a carousel
         * holder, which is the only holder type this listener is wired to.
         */
        private void showDisclaimer(String disclaimerDescription) {
            RbServerCarouselBannerHolder holder =
                    CastUtils.cast(PubNativeCarouselBannerBinder.this.getHolder(), RbServerCarouselBannerHolder.class);
            MailAppDependencies.analytics(getContext()).sendOpenDisclaimerDialogViewAnalyticEvent();
            holder.disclaimerDescriptionView.setText(disclaimerDescription);
            holder.disclaimerLayout.setVisibility(View.VISIBLE);
        }
    }

    private class OnCloseButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Removes this banner from the adapter that owns the holder. Without a holder there is
            // no adapter to remove it from.
            BannersAdapterOld.BannerHolder holder = getHolder();
            if (holder != null) {
                holder.getBannersAdapter().removeBanner(getBanner());
            }
        }
    }

}
