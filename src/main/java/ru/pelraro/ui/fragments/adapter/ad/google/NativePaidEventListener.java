package ru.pelraro.ui.fragments.adapter.ad.google;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.nativead.NativeAd;

/**
 * Passes the paid event of a loaded native ad on to the binder's revenue tracking.
 */
public final class NativePaidEventListener implements OnPaidEventListener {
    public final NativeAd nativeAd;
    public final GoogleBannerBinder binder;

    public NativePaidEventListener(NativeAd nativeAd, GoogleBannerBinder binder) {
        this.nativeAd = nativeAd;
        this.binder = binder;
    }

    @Override
    public void onPaidEvent(AdValue adValue) {
        GoogleBannerBinder.OnCommandCompleteListener.trackPaidEvent(nativeAd, binder, adValue);
    }
}
