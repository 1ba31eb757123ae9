package ru.pelraro.util.sound;

import com.my.mail.R;

import java.util.Arrays;
import java.util.List;

import ru.pelraro.config.Configuration;

/**
 * The app's sounds; each can be switched off by the configuration and by the user (the preference
 * of its key on the sound settings screen).
 */
public class Sounds {

    private static final PreferenceSound ERROR =
            new PreferenceSound("prefs_key_sound_error", Configuration.SoundKey.ERROR, R.raw.sound_error);
    private static final PreferenceSound SEND =
            new PreferenceSound("prefs_key_sound_send", Configuration.SoundKey.SEND, R.raw.sound_send);
    private static final PreferenceSound SPAM =
            new PreferenceSound("prefs_key_sound_spam", Configuration.SoundKey.SPAM, R.raw.sound_spam);
    private static final PreferenceSound REMOVE =
            new PreferenceSound("prefs_key_sound_remove", Configuration.SoundKey.REMOVE, R.raw.sound_remove);
    // Selection is tapped in quick series: a click while one plays is dropped, not queued.
    private static final PreferenceSound SELECT =
            new PreferenceSound("prefs_key_sound_select", Configuration.SoundKey.SELECT, true, true, R.raw.sound_select);

    private Sounds() {
    }

    public static List<PreferenceSound> getPreferenceSounds() {
        return Arrays.asList(ERROR, SEND, SPAM, REMOVE, SELECT);
    }

    public static Sound getErrorSound() {
        return ERROR;
    }

    public static Sound messageSent() {
        return SEND;
    }

    public static Sound spam() {
        return SPAM;
    }

    /**
     * Mails moved to another folder or to the trash.
     */
    public static Sound move() {
        return REMOVE;
    }

    public static Sound selection() {
        return SELECT;
    }

    public static Sound selectAll() {
        return SELECT;
    }
}
