/*
 * Supplies AppLovin native binders: each createBannerBinder call returns a new
 * AppLovinNativeBannerBinder for the given banner, location type and listeners. All other binder
 * kinds come from AdsBinderFactory's defaults.
 */
package ru.pelraro.ui.fragments.adapter.ad.applovin;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.data.entities.ad.AdLocation;
import ru.pelraro.data.entities.ad.AdvertisingBanner;
import ru.pelraro.ui.fragments.adapter.ad.AbstractBannerBinder;
import ru.pelraro.ui.fragments.adapter.ad.AdsBinderFactory;
import ru.pelraro.ui.fragments.adapter.ad.OnAdLoadCompleteListener;
import ru.pelraro.ui.fragments.adapter.ad.OnBannerVisibleListener;

/**
 * Binders of AppLovin MAX native banners. Interstitials, read-email and parallax binders are the
 * interface's defaults (none, or unsupported).
 */
public class AppLovinAdsBinderFactory implements AdsBinderFactory {

    /**
     * Pins the Java serialization version of this class so that it does not depend on the computed
     * default.
     */
    private static final long serialVersionUID = 4417305287620125961L;

    @Override
    public AbstractBannerBinder createBannerBinder(@NotNull Context context,
                                                   @Nullable Activity activity,
                                                   @NotNull AdvertisingBanner banner,
                                                   @NotNull AdLocation.Type type,
                                                   @NotNull OnAdLoadCompleteListener completeListener,
                                                   @NotNull OnBannerVisibleListener bannerVisibleListener) {
        // The activity may be null and is not passed on, since the binder works from the context
        // alone. A new binder per call gives each banner its own ad state.
        return new AppLovinNativeBannerBinder(context, banner, type, completeListener, bannerVisibleListener);
    }
}
