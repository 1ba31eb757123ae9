/*
 * Fills a GoogleBannerHolderNew from a Google ad decorator. bind(holder) sets the headline, body
 * and call-to-action texts and starts the icon download, then passes the holder and this object to
 * the decorator's bindHolder. The second bind, given a native ad, registers the holder's views
 * with its NativeAdView and attaches the ad. The icon downloader is optional and is set after
 * create through the chaining withAvatarDownloader.
 */
package ru.pelraro.ui.fragments.adapter.ad.google;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.my.mail.R;

import ru.pelraro.imageloader.BaseBitmapDownloadedCallback;
import ru.pelraro.imageloader.ImageDownloader;
import ru.pelraro.imageloader.ImageLoaderRepository;
import ru.pelraro.ui.fragments.adapter.ad.BannerContentProvider;
import ru.pelraro.utils.Locator;

/**
 * Fills the new-style row of a Google native ad: headline, body, call to action and the ad icon
 * (downloaded with the given downloader), all registered with the native ad view.
 */
public class GoogleBannerContentProviderNew implements BannerContentProvider<GoogleBannerHolderNew>,
        GoogleAdDecorator.NativeHolderBinder<GoogleBannerHolderNew> {

    @NonNull
    private final GoogleAdDecorator adDecorator;
    @Nullable
    private ImageDownloader avatarDownloader;

    private GoogleBannerContentProviderNew(@NonNull GoogleAdDecorator adDecorator) {
        this.adDecorator = adDecorator;
    }

    public static GoogleBannerContentProviderNew create(@NonNull GoogleAdDecorator adDecorator) {
        return new GoogleBannerContentProviderNew(adDecorator);
    }

    /**
     * Changes this same object, so later binds use the new downloader.
     */
    public GoogleBannerContentProviderNew withAvatarDownloader(@Nullable ImageDownloader avatarDownloader) {
        this.avatarDownloader = avatarDownloader;
        return this;
    }

    @Override
    public void bind(GoogleBannerHolderNew holder) {
        // Each view is optional: a row missing one simply gets no text for it.
        if (holder.subjectView != null) {
            holder.subjectView.setText(adDecorator.getSubject());
        }
        if (holder.snippetView != null) {
            holder.snippetView.setText(adDecorator.getSnippet());
        }
        if (holder.installView != null) {
            holder.installView.setText(adDecorator.getCallToAction());
        }
        Uri icon = adDecorator.getIcon();
        // The icon loads only when the ad has an icon URI, a downloader was given and the icon
        // view is an ImageView. Otherwise the icon view is left unchanged.
        if (icon != null && avatarDownloader != null && holder.iconView instanceof ImageView) {
            ImageView iconView = (ImageView) holder.iconView;
            Context context = iconView.getContext();
            BaseBitmapDownloadedCallback callback = new BaseBitmapDownloadedCallback(iconView);
            callback.setPlaceholder(R.drawable.avatar_ad);
            Locator.from(context).locate(ImageLoaderRepository.class).getImageLoader()
                    .loadImage(context, callback, icon.toString(), iconView.getHeight(), avatarDownloader, null);
        }
        // Registration follows the texts, so the views handed to the NativeAdView already show the
        // ad's content.
        adDecorator.bindHolder(holder, this);
    }

    @Override
    public void bind(GoogleBannerHolderNew holder, NativeAd nativeAd) {
        NativeAdView adView = holder.adView;
        // Without a NativeAdView, no views are registered and the native ad is not attached.
        if (adView == null) {
            return;
        }
        adView.setHeadlineView(holder.subjectView);
        adView.setBodyView(holder.snippetView);
        adView.setCallToActionView(holder.installView);
        adView.setIconView(holder.iconView);
        // The ad is attached after all asset views are set, so the ad view already knows them when
        // it takes the ad.
        adView.setNativeAd(nativeAd);
    }
}
