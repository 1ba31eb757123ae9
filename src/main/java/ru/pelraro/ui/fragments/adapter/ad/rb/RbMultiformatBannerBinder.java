package ru.pelraro.ui.fragments.adapter.ad.rb;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.data.entities.ad.AdLocation;
import ru.pelraro.data.entities.ad.AdvertisingBanner;
import ru.pelraro.ui.fragments.adapter.ad.OnAdLoadCompleteListener;
import ru.pelraro.ui.fragments.adapter.ad.OnBannerVisibleListener;

/**
 * Binds a multiformat banner of the ad server: its content comes with the banner, as for the
 * other banners of the ad server.
 */
public class RbMultiformatBannerBinder extends PubNativeBannerBinder {

    public RbMultiformatBannerBinder(@NotNull Context context,
                                     @Nullable Activity activity,
                                     @NotNull AdvertisingBanner banner,
                                     @NotNull AdLocation.Type locationType,
                                     @NotNull OnAdLoadCompleteListener listener,
                                     @NotNull OnBannerVisibleListener visibleListener) {
        super(context, activity, banner, locationType, visibleListener, listener);
    }
}
