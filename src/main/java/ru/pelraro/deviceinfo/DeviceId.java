package ru.pelraro.deviceinfo;

import android.content.Context;
import android.provider.Settings;

/**
 * The device's Android id (Settings.Secure.ANDROID_ID); empty when the system gives none.
 */
public class DeviceId {

    public String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id != null ? id : "";
    }
}
