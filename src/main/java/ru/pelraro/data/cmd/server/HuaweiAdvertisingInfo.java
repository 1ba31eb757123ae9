/*
 * Reads the Huawei Mobile Services advertising identifier and its limit-ad-tracking setting once,
 * in the constructor, and holds them as a serializable value object. Every static helper builds a
 * fresh instance, so each call queries the identifier client again. getAdvertisingId and
 * isAdsEnabled run their handlers through PackageManagerUtil with null as the declared default,
 * while getTrackingFlag calls the query directly. When HMS is unavailable, no info is returned or
 * an IOException occurs, the fields keep their defaults: a null identifier and tracking disabled.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;
import android.content.pm.PackageManager;

import com.huawei.hms.ads.identifier.AdvertisingIdClient;

import java.io.IOException;
import java.io.Serializable;
import java.util.Objects;

import ru.pelraro.util.log.Log;
import ru.pelraro.utils.HuaweiServicesUtil;
import ru.pelraro.utils.safeutils.Handler;
import ru.pelraro.utils.safeutils.PackageManagerUtil;

public class HuaweiAdvertisingInfo implements Serializable {
    private static final long serialVersionUID = 3235091299829315672L;
    private static final Log log = Log.getLog(HuaweiAdvertisingInfo.class);

    private String mAdvertisingId;
    private boolean mAdvertisingTrackingEnabled;

    /**
     * Returns early with default fields when services are unavailable; only IOException is caught
     * below, so other exceptions from the client reach the caller.
     */
    HuaweiAdvertisingInfo(Context context) {
        if (!HuaweiServicesUtil.isServicesAvailable(context)) {
            return;
        }
        try {
            AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context);
            if (info != null) {
                mAdvertisingId = info.getId();
                log.d("advertisingId = " + mAdvertisingId);
                // Tracking counts as enabled only when the user has not limited ad tracking, so a
                // limit flag of true stores false here.
                mAdvertisingTrackingEnabled = !info.isLimitAdTrackingEnabled();
                log.d("advertisingTrackingEnabled = " + mAdvertisingTrackingEnabled);
            } else {
                log.i("oaid is null");
            }
        } catch (IOException e) {
            log.e("getAdvertisingIdInfo IOException");
        }
    }

    /**
     * The PackageManager argument is passed on but queryTrackingFlag never reads it.
     */
    public static String getTrackingFlag(Context context, PackageManager pm) {
        return queryTrackingFlag(context, pm);
    }

    private static String queryTrackingFlag(Context context, PackageManager pm) {
        // Yields "1" when tracking is enabled and null otherwise, never "0"; for example,
        // unavailable services give a default false flag and so null.
        return (new HuaweiAdvertisingInfo(context)).isAdvertisingTrackingEnabled() ? "1" : null;
    }

    public static String getAdvertisingId(Context context) {
        // The handler below ignores the PackageManager it receives and builds its own instance
        // from context.
        return PackageManagerUtil.from(context).handle(new HuaweiAdvertisingInfo.AdvertisingIdHandler(context)).withDefault((String)null).execute();
    }

    public static String isAdsEnabled(final Context context) {
        return PackageManagerUtil.from(context).handle(new AdsEnabledHandler(context)).withDefault((String)null).execute();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof HuaweiAdvertisingInfo)) {
            return false;
        } else {
            HuaweiAdvertisingInfo that = (HuaweiAdvertisingInfo)o;
            // Equal only when both the tracking flag and the identifier match; Objects.equals
            // treats two null identifiers as equal.
            return this.mAdvertisingTrackingEnabled != that.mAdvertisingTrackingEnabled ? false : Objects.equals(this.mAdvertisingId, that.mAdvertisingId);
        }
    }

    public String getAdvertisingId() {
        return this.mAdvertisingId;
    }

    @Override
    public int hashCode() {
        // Kept consistent with equals: a null identifier hashes to 0, so a null identifier with
        // tracking enabled gives 31 * 0 + 1 = 1.
        int result = this.mAdvertisingId != null ? this.mAdvertisingId.hashCode() : 0;
        result = 31 * result + (this.mAdvertisingTrackingEnabled ? 1 : 0);
        return result;
    }

    public boolean isAdvertisingTrackingEnabled() {
        return this.mAdvertisingTrackingEnabled;
    }

    private static class AdvertisingIdHandler implements Handler<PackageManager, String> {
        private final Context context;

        AdvertisingIdHandler(Context context) {
            this.context = context;
        }

        @Override
        public String call(PackageManager packageManager) {
            // Returns null whenever the constructor could not read an identifier.
            HuaweiAdvertisingInfo info = new HuaweiAdvertisingInfo(this.context);
            return info.getAdvertisingId();
        }
    }

    /**
     * Adapts the tracking flag query to the PackageManagerUtil handler contract, as
     * AdvertisingIdHandler does for the identifier.
     */
    private static class AdsEnabledHandler implements Handler<PackageManager, String> {
        private final Context context;

        AdsEnabledHandler(Context context) {
            this.context = context;
        }

        @Override
        public String call(PackageManager packageManager) {
            // Yields "1" or null exactly as getTrackingFlag does.
            return queryTrackingFlag(this.context, packageManager);
        }
    }
}
