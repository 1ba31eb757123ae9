package ru.pelraro.ui.fragments.adapter.ad.rb;

import android.view.View;

import androidx.annotation.Nullable;

import ru.pelraro.data.entities.ad.AdvertisingBanner;
import ru.pelraro.ui.fragments.adapter.ad.BannerContentProvider;

/**
 * Fills the new-style avatar row of an ad server banner: the texts of the banner, with the given
 * install text when it has no call to action, and the avatar click.
 */
public class AvatarBannerContentProviderNew implements BannerContentProvider<AvatarHolderNew> {

    private final PbNativeBannerContentProvider textProvider;
    private final PbNativeAvatarBannerContentProvider avatarProvider;

    public AvatarBannerContentProviderNew(AdvertisingBanner banner, String installText, @Nullable View.OnClickListener clickListener) {
        textProvider = PbNativeBannerContentProvider.create(banner).setCtaFallbackText(installText).setClickListener(clickListener);
        avatarProvider = new PbNativeAvatarBannerContentProvider(clickListener);
    }

    @Override
    public void bind(AvatarHolderNew holder) {
        textProvider.bind(holder);
        avatarProvider.bind(holder);
    }
}
