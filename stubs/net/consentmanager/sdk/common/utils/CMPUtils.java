// Stand-in for consentmanager's CMPUtils (net.consentmanager.sdk, not served by Maven Central):
// lets disk reads through StrictMode and puts the old policy back.
package net.consentmanager.sdk.common.utils;

import android.os.StrictMode;

public final class CMPUtils {
    private CMPUtils() {
    }

    public static StrictMode.ThreadPolicy enableDiskReads() {
        return StrictMode.allowThreadDiskReads();
    }

    public static void resetStrictMode(StrictMode.ThreadPolicy oldPolicy) {
        StrictMode.setThreadPolicy(oldPolicy);
    }
}
