/*
 * Multiformat myTarget binder that adds nothing to the base myTarget binder except the bidder
 * token holder looked up from the context's locator.
 */
package ru.pelraro.ui.fragments.adapter.ad.mytarget;

import android.content.Context;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.data.entities.ad.AdLocation;
import ru.pelraro.data.entities.ad.AdvertisingBanner;
import ru.pelraro.ui.fragments.adapter.ad.OnAdLoadCompleteListener;
import ru.pelraro.ui.fragments.adapter.ad.OnBannerVisibleListener;
import ru.pelraro.ui.fragments.adapter.ad.facebook.FacebookBidderTokenHolder;
import ru.pelraro.utils.Locator;

/**
 * Binds a myTarget multiformat ad: loaded like the other myTarget ads, with the bidder token of
 * the app.
 */
public class MyTargetMultiformatBannerBinder extends MyTargetBannerBinder {

    public MyTargetMultiformatBannerBinder(@NotNull Context context,
                                           @NotNull AdvertisingBanner banner,
                                           @NotNull AdLocation.Type locationType,
                                           @NotNull OnBannerVisibleListener visibleListener,
                                           OnAdLoadCompleteListener listener) {
        // Listener order differs from this constructor's: here visibleListener comes before
        // listener, while the superclass gets listener first. The token holder is located once,
        // when the binder is built.
        super(context, banner, locationType, listener, visibleListener,
                Locator.from(context).locate(FacebookBidderTokenHolder.class));
    }
}
