package ru.pelraro.ui.fragments.adapter.ad.google;

import android.content.Context;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.data.entities.ad.AdLocation;
import ru.pelraro.data.entities.ad.AdvertisingBanner;
import ru.pelraro.ui.fragments.adapter.ad.BannersAdapterOld;
import ru.pelraro.ui.fragments.adapter.ad.OnAdLoadCompleteListener;
import ru.pelraro.ui.fragments.adapter.ad.OnBannerVisibleListener;

/**
 * Binds a Google multiformat ad: loaded like any Google native ad; its holder, a big banner, gets
 * the stylists and content the Google binder has for static and big banner holders.
 */
public class GoogleMultiformatBannerBinder<H extends BannersAdapterOld.BaseBannerHolder & GoogleNativeBannerHolder>
        extends GoogleBannerBinder<H> {

    public GoogleMultiformatBannerBinder(@NotNull Context context,
                                         @NotNull AdvertisingBanner banner,
                                         @NotNull AdLocation.Type locationType,
                                         OnAdLoadCompleteListener listener,
                                         @NotNull OnBannerVisibleListener visibleListener) {
        super(context, banner, locationType, listener, visibleListener);
    }
}
