/*
 * Static access to the facebook library's ConnectionClassManager singleton, with a process-wide
 * override. When the override is set, getQuality returns it instead of the library's measured
 * bandwidth quality. Listener registration and removal always go straight to the singleton.
 */
package ru.pelraro.util.connection_class;

import com.facebook.network.connectionclass.ConnectionQuality;

public class ConnectionClassManagerWrapper {
    /**
     * The field is copied into a local at the start of getQuality, so the null check and the
     * return use the same read. Passing null to setOverrideQuality brings back the library value.
     */
    private static ConnectionQuality overrideQuality;

    public static ConnectionQuality getQuality() {
        ConnectionQuality quality = overrideQuality;
        if (quality != null) {
            return quality;
        }
        return com.facebook.network.connectionclass.ConnectionClassManager.getInstance().getCurrentBandwidthQuality();
    }

    public static ConnectionQuality addStateChangeListener(com.facebook.network.connectionclass.ConnectionClassManager.ConnectionClassStateChangeListener listener) {
        return com.facebook.network.connectionclass.ConnectionClassManager.getInstance().register(listener);
    }

    public static void removeStateChangeListener(com.facebook.network.connectionclass.ConnectionClassManager.ConnectionClassStateChangeListener listener) {
        com.facebook.network.connectionclass.ConnectionClassManager.getInstance().remove(listener);
    }

    public static void setOverrideQuality(ConnectionQuality connectionQuality) {
        overrideQuality = connectionQuality;
    }
}
