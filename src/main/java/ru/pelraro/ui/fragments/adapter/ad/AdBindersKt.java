/*
 * Static helpers that each take an AdsBinderFactory as their first argument. One reports whether
 * ads are enabled; the others are declared to return binders for the interstitial, parallax and
 * read-email formats, given a context or activity, the banner and the listeners that format needs.
 */
package ru.pelraro.ui.fragments.adapter.ad;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.data.entities.ad.AdLocation;
import ru.pelraro.data.entities.ad.AdvertisingBanner;
import ru.pelraro.data.entities.ad.Interstitial;
import ru.pelraro.ui.fragments.adapter.ad.google.ReadEmailBannerBinder;
import ru.pelraro.ui.fragments.adapter.ad.rb.ParallaxBannerBinder;
import ru.pelraro.ui.fragments.mailbox.OnInterstitialLoadListener;

public final class AdBindersKt {

    /**
     * Returns true for every factory, including null, because the argument is never read.
     */
    public static boolean isAdsEnabled(AdsBinderFactory factory) {
        return true;
    }

    public static InterstitialsBinder createInterstitialBinder(AdsBinderFactory factory, @NotNull FragmentActivity mActivity, @NotNull Interstitial banner, @NotNull OnInterstitialLoadListener listener) {
        throw new UnsupportedOperationException("not yet");
    }

    public static ParallaxBannerBinder createParallaxBinder(AdsBinderFactory factory, @NotNull Context context,
                                                            @Nullable Activity activity,
                                                            @NotNull AdvertisingBanner banner,
                                                            @NotNull AdLocation.Type location,
                                                            @NotNull OnBannerVisibleListener visibleListener) {
        throw new UnsupportedOperationException("not yet");
    }


    public static ReadEmailBannerBinder createReadEmailBinder(AdsBinderFactory factory, @NonNull Context context,
                                                              @NonNull AdvertisingBanner currentBanner) {
        throw new UnsupportedOperationException("not yet");
    }
}
