package ru.pelraro.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;

import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * Measures a screen's saved state before it goes to the system, and logs the largest entries when
 * the whole comes near the binder transaction limit (which would crash the app on stop).
 */
@LogConfig(logLevel = Level.D, logTag = "BundleAnalyzer")
public class BundleAnalyzer {

    private static final Log LOG = Log.getLog(BundleAnalyzer.class);

    /**
     * A quarter of the 1 MB binder buffer, which all of the process's transactions share.
     */
    private static final int WARNING_SIZE_BYTES = 256 * 1024;

    private final String screenName;

    public BundleAnalyzer(Context context) {
        this.screenName = context.getClass().getSimpleName();
    }

    public void analyze(Bundle outState) {
        int total = sizeOf(outState);
        if (total < WARNING_SIZE_BYTES) {
            return;
        }
        LOG.w(screenName + " saves " + total + " bytes of state");
        for (String key : outState.keySet()) {
            Bundle single = new Bundle();
            single.putAll(outState);
            single.keySet().retainAll(java.util.Collections.singleton(key));
            LOG.w(screenName + " state entry " + key + ": " + sizeOf(single) + " bytes");
        }
    }

    private static int sizeOf(Bundle bundle) {
        Parcel parcel = Parcel.obtain();
        try {
            parcel.writeBundle(bundle);
            return parcel.dataSize();
        } finally {
            parcel.recycle();
        }
    }
}
