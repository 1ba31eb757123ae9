/*
 * Forwards each AppLovin ad revenue callback to AppLovinBannerBinder.notifyRevenue, together with
 * the binder instance captured when the listener was built.
 */
package ru.pelraro.ads.ui.folder.applovin;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;

public final class AppLovinRevenueListener implements MaxAdRevenueListener {

    public final AppLovinBannerBinder binder;

    public AppLovinRevenueListener(final AppLovinBannerBinder binder) {
        this.binder = binder;
    }

    @Override
    public final void onAdRevenuePaid(final MaxAd maxAd) {
        // The static helper receives the captured binder explicitly, so revenue goes to the binder
        // that created this listener.
        AppLovinBannerBinder.notifyRevenue(binder, maxAd);
    }
}
