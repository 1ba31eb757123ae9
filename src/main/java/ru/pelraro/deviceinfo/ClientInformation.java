/*
 * Keeps one DeviceInfo for the process, created on the first getInstance call with double-checked
 * locking.
 */
package ru.pelraro.deviceinfo;

import android.content.Context;

/**
 * The one DeviceInfo of the application.
 */
public class ClientInformation {

    /**
     * volatile so a thread reading it outside the lock sees a fully built object.
     */
    private static volatile ClientInformation instance;

    private final DeviceInfo deviceInfo;

    private ClientInformation(Context context) {
        deviceInfo = new DeviceInfo(context);
    }

    public static ClientInformation getInstance(Context context) {
        if (instance == null) {
            synchronized (ClientInformation.class) {
                if (instance == null) {
                    // Only the first caller's context counts and later ones are ignored. The
                    // application context is kept so no activity is held.
                    instance = new ClientInformation(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }
}
