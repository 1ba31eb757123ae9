package ru.pelraro.ui.fragments.settings;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import ru.pelraro.MailApplication;
import ru.pelraro.util.sound.PreferenceSound;
import ru.pelraro.util.sound.Sounds;

/**
 * Job 12, sound: the sounds screen opens under its title and offers a switch for each sound the
 * configuration enables, and for no other (this build's configuration, whose values come from
 * the hidden-name DTO, enables none).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MailApplication.class)
public class SoundSettingsActivityTest {

    @Test
    public void offersTheSoundsTheConfigurationEnables() {
        // see StartTest: the app's resources wrapper and the sandbox's drawable classes
        ReflectionHelpers.setField(RuntimeEnvironment.getApplication().getResources(), "mClassLoader", Resources.class.getClassLoader());
        SoundSettingsActivity screen = Robolectric.buildActivity(SoundSettingsActivity.class).setup().get();
        int enabled = 0;
        for (PreferenceSound sound : Sounds.getPreferenceSounds()) {
            enabled += sound.isEnabledInConfig(screen) ? 1 : 0;
        }
        assertEquals(enabled, screen.getPreferenceScreen().getPreferenceCount());
        assertEquals(screen.getString(com.my.mail.R.string.mapp_set_sound), screen.getActionBar().getTitle().toString());
    }
}
