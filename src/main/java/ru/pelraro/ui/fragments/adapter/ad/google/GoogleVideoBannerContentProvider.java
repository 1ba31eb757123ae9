/*
 * Copies the decorator's headline, call to action and media into the video row. It then hands the
 * row to the decorator with this object as its native-holder binder, whose second bind method ties
 * those views and the native ad to the row's native ad view.
 */
package ru.pelraro.ui.fragments.adapter.ad.google;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import ru.pelraro.ui.fragments.adapter.ad.BannerContentProvider;
import ru.pelraro.ui.fragments.adapter.ad.BannersAdapterOld;

/**
 * Fills the row of a Google video ad: headline and call to action, and the ad's media in the
 * media view, all registered with the native ad view.
 */
public class GoogleVideoBannerContentProvider implements BannerContentProvider<GoogleVideoBannerHolder>,
        GoogleAdDecorator.NativeHolderBinder<GoogleVideoBannerHolder> {

    @NonNull
    private final GoogleAdDecorator adDecorator;

    /**
     * Instances come only from create; each wraps one decorator.
     */
    private GoogleVideoBannerContentProvider(@NonNull GoogleAdDecorator adDecorator) {
        this.adDecorator = adDecorator;
    }

    public static GoogleVideoBannerContentProvider create(@NonNull GoogleAdDecorator adDecorator) {
        return new GoogleVideoBannerContentProvider(adDecorator);
    }

    @Override
    public void bind(GoogleVideoBannerHolder holder) {
        if (holder.subjectView != null) {
            holder.subjectView.setText(adDecorator.getSubject());
        }
        if (holder.installView != null) {
            holder.installView.setText(adDecorator.getCallToAction());
        }
        // Media is set only when both the view and the content exist, so a layout without a media
        // view or an ad without media leaves the view untouched.
        if (holder.mediaView != null && adDecorator.getMediaContent() != null) {
            holder.mediaView.setMediaContent(adDecorator.getMediaContent());
        }
        adDecorator.bindHolder(holder, this);
    }

    @Override
    public void bind(GoogleVideoBannerHolder holder, NativeAd nativeAd) {
        NativeAdView adView = holder.adView;
        if (adView == null) {
            return;
        }
        adView.setHeadlineView(holder.subjectView);
        adView.setCallToActionView(holder.installView);
        adView.setMediaView(holder.mediaView);
        // The native ad is set last, after the asset views are registered.
        adView.setNativeAd(nativeAd);
    }
}
