package ru.pelraro.data.cmd.server;

import android.content.Context;

import androidx.annotation.Nullable;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import ru.pelraro.util.log.Log;

/**
 * The Google advertising identifier and whether ad tracking is allowed, from Google Play
 * services; the Google counterpart of HuaweiAdvertisingInfo. Without the services, or when the
 * query fails, there is no identifier and tracking counts as not allowed. The query blocks, so
 * it is made off the main thread.
 */
public final class GoogleAdvertisingInfo {

    private static final Log LOG = Log.getLog(GoogleAdvertisingInfo.class);

    private GoogleAdvertisingInfo() {
    }

    @Nullable
    private static AdvertisingIdClient.Info query(Context context) {
        try {
            return AdvertisingIdClient.getAdvertisingIdInfo(context);
        } catch (Exception e) {
            LOG.w("Advertising id is not available", e);
            return null;
        }
    }

    @Nullable
    public static String getAdvertisingId(Context context) {
        AdvertisingIdClient.Info info = query(context);
        return info != null ? info.getId() : null;
    }

    /**
     * "1" when ad tracking is allowed (the user has not limited it), else null: the form
     * HuaweiAdvertisingInfo gives its tracking flag in.
     */
    @Nullable
    public static String isAdsEnabled(Context context) {
        AdvertisingIdClient.Info info = query(context);
        return info != null && !info.isLimitAdTrackingEnabled() ? "1" : null;
    }
}
