/*
 * Fills a small static banner row from a GoogleAdDecorator, then registers that row's views with
 * the Google native ad view. bind(holder) sets the headline, body and call-to-action texts. It
 * then hands itself to the decorator, which calls back bind(holder, nativeAd) with the wrapped ad.
 * Instances come only from create.
 */
package ru.pelraro.ui.fragments.adapter.ad.google;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import ru.pelraro.ui.fragments.adapter.ad.BannerContentProvider;
import ru.pelraro.ui.fragments.adapter.ad.BannersAdapterOld;

public class GoogleBannerContentProvider implements BannerContentProvider<BannersAdapterOld.StaticBannerHolder>, GoogleAdDecorator.NativeHolderBinder {

    @NonNull
    private final GoogleAdDecorator adDecorator;

    private GoogleBannerContentProvider(@NonNull GoogleAdDecorator adDecorator) {
        this.adDecorator = adDecorator;
    }

    public static GoogleBannerContentProvider create(@NonNull GoogleAdDecorator adDecorator) {
        return new GoogleBannerContentProvider(adDecorator);
    }

    /**
     * Called back from adDecorator.bindHolder. The views are registered as headline, body and
     * call-to-action assets before setNativeAd, which then ties the ad to them. A holder of any
     * other type is left untouched.
     */
    @Override
    public void bind(BannersAdapterOld.BannerHolder holder, NativeAd nativeAd) {
        if (holder instanceof BannersAdapterOld.StaticBannerHolder) {
            BannersAdapterOld.StaticBannerHolder staticHolder = (BannersAdapterOld.StaticBannerHolder) holder;
            NativeAdView adView = staticHolder.adView;
            adView.setHeadlineView(staticHolder.subjectView);
            adView.setBodyView(staticHolder.snippetView);
            adView.setCallToActionView(staticHolder.installView);
            adView.setNativeAd(nativeAd);
        }
    }

    @Override
    public void bind(@NonNull BannersAdapterOld.StaticBannerHolder holder) {
        holder.subjectView.setText(adDecorator.getSubject());
        holder.snippetView.setText(adDecorator.getSnippet());
        holder.installView.setText(adDecorator.getCallToAction());
        // This runs last, so the texts are already set when the callback attaches the ad to the
        // views.
        adDecorator.bindHolder(holder, this);
    }
}
