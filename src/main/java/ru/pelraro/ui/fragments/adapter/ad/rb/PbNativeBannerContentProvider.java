/*
 * Binds the current provider's texts onto a static banner row and sets one click listener on both
 * the row and its call-to-action button. Instances come from create and are set up with the
 * chained setters before bind. bind reads the provider again on each call, so a change of provider
 * shows on the next bind.
 */
package ru.pelraro.ui.fragments.adapter.ad.rb;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.pelraro.data.entities.ad.AdsProvider;
import ru.pelraro.data.entities.ad.AdvertisingBanner;
import ru.pelraro.ui.fragments.adapter.ad.BannerContentProvider;
import ru.pelraro.ui.fragments.adapter.ad.BannersAdapterOld;

/**
 * Fills the row of an ad server banner from its current provider: title, description and call to
 * action (the fallback text when the provider has none); clicks on the row and the call to action
 * go to the click listener.
 */
public class PbNativeBannerContentProvider implements BannerContentProvider<BannersAdapterOld.StaticBannerHolder> {

    private final AdvertisingBanner banner;
    @Nullable
    private String ctaFallbackText;
    @Nullable
    private View.OnClickListener clickListener;

    /**
     * Private, so create is the only way to get an instance; the chained setters follow it.
     */
    private PbNativeBannerContentProvider(AdvertisingBanner banner) {
        this.banner = banner;
    }

    public static PbNativeBannerContentProvider create(@NonNull AdvertisingBanner banner) {
        return new PbNativeBannerContentProvider(banner);
    }

    public PbNativeBannerContentProvider setCtaFallbackText(@Nullable String ctaFallbackText) {
        this.ctaFallbackText = ctaFallbackText;
        return this;
    }

    public PbNativeBannerContentProvider setClickListener(@Nullable View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    @Override
    public void bind(BannersAdapterOld.StaticBannerHolder holder) {
        AdsProvider provider = banner.getCurrentProvider();
        // With no current provider, the row is left as it was, including texts and listeners from
        // an earlier bind.
        if (provider == null) {
            return;
        }
        if (holder.subjectView != null) {
            holder.subjectView.setText(provider.getTitle());
        }
        if (holder.snippetView != null) {
            holder.snippetView.setText(provider.getDescription());
        }
        if (holder.installView != null) {
            String cta = provider.getCtaTitle();
            // A null or empty CTA title falls back: "" gives the fallback text, and if no fallback
            // was set the button gets null text.
            holder.installView.setText(TextUtils.isEmpty(cta) ? ctaFallbackText : cta);
            holder.installView.setOnClickListener(clickListener);
        }
        // The row gets the same listener as the button; a null listener set here replaces any
        // earlier one.
        holder.itemView.setOnClickListener(clickListener);
    }
}
