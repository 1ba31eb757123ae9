/*
 * Sound settings screen built from an XML preference resource. For each sound the app defines, the
 * matching preference either gets a listener that plays that sound's preset when the option is
 * switched on, or is removed from the "sound_settings" screen when the sound is disabled in
 * config.
 */
package ru.pelraro.ui.fragments.settings;

import android.content.Context;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceScreen;

import com.my.mail.R;

import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.sound.PreferenceSound;
import ru.pelraro.util.sound.SoundService;
import ru.pelraro.util.sound.Sounds;

@LogConfig(logLevel = Level.D, logTag = "SoundSettingsActivity")
public class SoundSettingsActivity extends BaseSettingsActivity {

    private static class OnSoundChangedListener implements Preference.OnPreferenceChangeListener {

        private final PreferenceSound sound;
        private final Context context;

        OnSoundChangedListener(Context context, PreferenceSound sound) {
            this.sound = sound;
            this.context = context;
        }

        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            // Expects a Boolean new value, as from a checkbox or switch; turning the option off
            // plays nothing. Returning true lets the value be saved.
            if ((Boolean) newValue) {
                SoundService.from(context).play(sound.preset());
            }
            return true;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.sound_preference);
        getActionBar().setTitle(getString(R.string.mapp_set_sound));
        PreferenceScreen category = (PreferenceScreen) findPreference("sound_settings");
        for (PreferenceSound sound : Sounds.getPreferenceSounds()) {
            // Each sound's key must exist in the XML, since the result is used without a null
            // check.
            Preference preference = findPreference(sound.getKey());
            if (sound.isEnabledInConfig(this)) {
                preference.setOnPreferenceChangeListener(new OnSoundChangedListener(this, sound));
            } else {
                // Disabled sounds are removed from the screen rather than hidden.
                category.removePreference(preference);
            }
        }
    }
}
