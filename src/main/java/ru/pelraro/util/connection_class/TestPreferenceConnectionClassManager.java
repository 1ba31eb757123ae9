/*
 * Takes connection quality from the default shared preference test_signal_quality instead of
 * measuring it. The constructor calls start, which registers for preference changes and applies
 * the stored value at once; stop unregisters. Each new value that differs from the current one
 * goes to updateQuality and to ConnectionClassManagerWrapper.setOverrideQuality.
 */
package ru.pelraro.util.connection_class;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;

import com.facebook.network.connectionclass.ConnectionQuality;

public class TestPreferenceConnectionClassManager extends MailRuConnectionClassManager implements SharedPreferences.OnSharedPreferenceChangeListener {

    public TestPreferenceConnectionClassManager(@NonNull Context mContext, @NonNull NetworkInfoProvider provider) {
        super(mContext, provider);
        start();
    }

    @Override
    public void stop() {
        PreferenceManager.getDefaultSharedPreferences(getContext()).unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void start() {
        final SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        defaultSharedPreferences.registerOnSharedPreferenceChangeListener(this);
        onSharedPreferenceChanged(defaultSharedPreferences, "test_signal_quality");
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Only this key matters; an unset value means UNKNOWN, and a stored name that is not a
        // ConnectionQuality constant makes valueOf throw IllegalArgumentException.
        if ("test_signal_quality".equals(key)) {
            final String qualityName = sharedPreferences.getString(key, ConnectionQuality.UNKNOWN.name());
            final ConnectionQuality quality = ConnectionQuality.valueOf(qualityName);
            // Both updates are skipped when the value already matches, so calling start on a
            // manager that already holds that quality sets nothing again.
            if (getQuality() != quality) {
                updateQuality(quality);
                ConnectionClassManagerWrapper.setOverrideQuality(quality);
            }
        }
    }
}
