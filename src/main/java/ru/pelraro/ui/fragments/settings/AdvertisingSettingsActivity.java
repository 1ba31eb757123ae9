package ru.pelraro.ui.fragments.settings;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceScreen;

import com.my.mail.R;

import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

/**
 * The advertising settings the About screen opens where the configuration lets ads be turned
 * off: one switch for showing ads, stored under "prefs_key_show_ads" (on until turned off), the
 * setting BaseSettingsActivity.isAdsSettingEnabled reads.
 */
@LogConfig(logLevel = Level.D, logTag = "AdvertisingSettingsActivity")
public class AdvertisingSettingsActivity extends BaseSettingsActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(this);
        CheckBoxPreference showAds = new CheckBoxPreference(this);
        showAds.setKey("prefs_key_show_ads");
        showAds.setDefaultValue(true);
        showAds.setTitle(R.string.advertising);
        screen.addPreference(showAds);
        setPreferenceScreen(screen);
        if (getActionBar() != null) {
            getActionBar().setTitle(getString(R.string.advertising_title));
        }
    }
}
