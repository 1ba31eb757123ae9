package ru.pelraro.ui.fragments.adapter.ad.rb;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import ru.pelraro.data.entities.ad.AdsProvider;
import ru.pelraro.imageloader.ImageDownloader;
import ru.pelraro.ui.fragments.adapter.ad.BigBannerContentProvider;

/**
 * Fills the big row of an ad server banner from the provider: texts, the big image (with its
 * error text when it fails) and the icon, downloaded the way the provider's type downloads.
 */
public class BigRbServerBannerContentProvider<T extends RbServerBigBannerHolder> extends BigBannerContentProvider<T> {

    @NonNull
    private final AdsProvider provider;

    public BigRbServerBannerContentProvider(@NonNull AdsProvider provider) {
        this.provider = provider;
    }

    @Override
    public void bind(T holder) {
        if (holder.subjectView != null) {
            holder.subjectView.setText(provider.getTitle());
        }
        if (holder.snippetView != null) {
            holder.snippetView.setText(provider.getDescription());
        }
        if (holder.installView != null) {
            holder.installView.setText(provider.getCtaTitle());
        }
        ImageDownloader downloader = provider.getType().getAvatarDownloader();
        if (holder.adImage != null) {
            loadWithErrorView(holder.adImage, provider.getImageUrl(), holder.getErrorText(), downloader);
        }
        if (holder.iconView instanceof ImageView) {
            loadWithPlaceholder((ImageView) holder.iconView, provider.getIconUrl(), downloader);
        }
    }
}
