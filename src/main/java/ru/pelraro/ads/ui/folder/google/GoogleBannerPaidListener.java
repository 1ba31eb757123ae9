/*
 * Receives paid-event callbacks for one native ad and passes the reported AdValue to a static
 * tracking helper. The helper also gets the ad and the banner binder captured at construction, so
 * each event is attributed to the ad it was registered on.
 */
package ru.pelraro.ads.ui.folder.google;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.nativead.NativeAd;

public final class GoogleBannerPaidListener implements OnPaidEventListener {

    public final NativeAd nativeAd;
    public final GoogleBannerBinder bannerBinder;

    public GoogleBannerPaidListener(final NativeAd nativeAd, final GoogleBannerBinder bannerBinder) {
        this.nativeAd = nativeAd;
        this.bannerBinder = bannerBinder;
    }

    @Override
    public final void onPaidEvent(final AdValue adValue) {
        GoogleBannerBinder.OnCommandCompleteListener.trackPaidEvent(nativeAd, bannerBinder, adValue);
    }
}
