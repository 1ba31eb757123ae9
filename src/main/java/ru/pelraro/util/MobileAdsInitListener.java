/*
 * Callback for mobile ads initialization that passes the completion status, together with the
 * context given at construction, to SetUpGoogleMobileAds.onInitializationComplete.
 */
package ru.pelraro.util;

public final class MobileAdsInitListener implements com.google.android.gms.ads.initialization.OnInitializationCompleteListener {
    public final android.content.Context context;

    public MobileAdsInitListener(android.content.Context _context) {
        super();
        this.context = _context;
    }

    @java.lang.Override()
    public final void onInitializationComplete(com.google.android.gms.ads.initialization.InitializationStatus it) {
        SetUpGoogleMobileAds.onInitializationComplete(context, it);
    }
}
