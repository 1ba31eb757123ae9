/*
 * A static flag, guarded by the class lock, makes only the first call with ads enabled start the
 * SDK. onInitializationComplete logs the adapter states.
 */
package ru.pelraro.util;

import android.content.Context;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;

import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * Starts the Google Mobile Ads SDK once per process, when the configuration has ads on.
 */
@LogConfig(logLevel = Level.I, logTag = "SetUpGoogleMobileAds")
public final class SetUpGoogleMobileAds {

    private static final Log LOG = Log.getLog(SetUpGoogleMobileAds.class);

    private static boolean sInitializationStarted;

    private SetUpGoogleMobileAds() {
    }

    public static synchronized void configure(Context context, boolean adsEnabled) {
        if (adsEnabled && !sInitializationStarted) {
            // The flag is set before initialize and never reset, so later calls return at once
            // even while the first start is still running. A call with ads disabled leaves the
            // flag false, so a later enabled call still starts the SDK.
            sInitializationStarted = true;
            MobileAds.initialize(context, new MobileAdsInitListener(context));
        }
    }

    public static void onInitializationComplete(Context context, InitializationStatus status) {
        LOG.i("Mobile ads initialized, adapters: " + status.getAdapterStatusMap());
    }
}
