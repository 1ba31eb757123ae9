package ru.pelraro.data.cmd.server.ad;

import android.content.Context;

import androidx.preference.PreferenceManager;

/**
 * The ads configuration (the ad server's JSON) set in the debug settings to stand for the server's
 * answer; empty while none is set.
 */
public final class DebugRbConfig {
    static final String PREFERENCE = "debug_rb_config";

    private DebugRbConfig() {
    }

    public static String getConfig(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(PREFERENCE, "");
    }
}
