package ru.pelraro.util.push;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.preference.PreferenceManager;

import androidx.annotation.Nullable;

import java.io.File;
import java.io.IOException;

import com.my.mail.R;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.FileUtils;

/**
 * The sound of new-mail notifications: a built-in one, none, or a file the user chose, which is
 * copied into the app's files ("ringtone/notification_sound") so it stays playable. The choice is
 * kept in the default preferences under "push_sound" (the {@link Sound} name); for a file, its
 * copy's path and its original name go with it.
 */
@LogConfig(logTag = "NotificationSound")
public class NotificationSound {

    private static final Log LOG = Log.getLog(NotificationSound.class);

    private static final String KEY_SOUND = "push_sound";
    private static final String KEY_FILE_PATH = "push_sound_file_path";
    private static final String KEY_FILE_NAME = "push_sound_file_name";
    private static final String RINGTONE_DIR = "ringtone";
    private static final String RINGTONE_FILE = "notification_sound";
    /**
     * The largest sound file taken, in megabytes.
     */
    public static final int MAX_SOUND_FILE_SIZE_MB = 1;

    public enum Sound {
        EMPTY(0, R.string.sound_no),
        NEW_MESSAGE_BELLS(R.raw.new_message_bells, R.string.sound_new_message_bells),
        FILE(0, 0);

        private final int rawId;
        private final int summaryId;

        Sound(int rawId, int summaryId) {
            this.rawId = rawId;
            this.summaryId = summaryId;
        }

        /**
         * The raw resource of a built-in sound; 0 for none and for a file.
         */
        public int getRawId() {
            return rawId;
        }

        /**
         * What the settings show for the sound: its name, or for a file the file's name.
         */
        public String getSummary(Context context) {
            if (this == FILE) {
                return new NotificationSound().getSoundName(context);
            }
            return context.getString(summaryId);
        }
    }

    private static SharedPreferences getPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public Sound getDefaultSound(Context context) {
        return Sound.NEW_MESSAGE_BELLS;
    }

    public Sound getSound(Context context) {
        String name = getPreferences(context).getString(KEY_SOUND, null);
        if (name == null) {
            return getDefaultSound(context);
        }
        try {
            return Sound.valueOf(name);
        } catch (IllegalArgumentException e) {
            LOG.w("Unknown sound " + name, e);
            return getDefaultSound(context);
        }
    }

    public void applySound(Context context, Sound sound) {
        getPreferences(context).edit().putString(KEY_SOUND, sound.name()).apply();
    }

    /**
     * The uri to play the sound from; null for no sound.
     */
    @Nullable
    public Uri getSoundUri(Context context, Sound sound) {
        switch (sound) {
            case EMPTY:
                return null;
            case FILE:
                String path = getPreferences(context).getString(KEY_FILE_PATH, null);
                return path == null ? null : Uri.fromFile(new File(path));
            default:
                return new Uri.Builder()
                        .scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
                        .authority(context.getPackageName())
                        .appendPath(String.valueOf(sound.getRawId()))
                        .build();
        }
    }

    /**
     * The original name of the chosen file, or an empty string when none was chosen.
     */
    public String getSoundName(Context context) {
        return getPreferences(context).getString(KEY_FILE_NAME, "");
    }

    /**
     * Whether the chosen file's copy is still there.
     */
    public boolean verifySoundFile(Context context) {
        String path = getPreferences(context).getString(KEY_FILE_PATH, null);
        return path != null && verifySoundFile(new File(path));
    }

    public boolean verifySoundFile(File file) {
        return file.isFile() && file.canRead();
    }

    public boolean verifySoundSize(File file) {
        return file.length() <= MAX_SOUND_FILE_SIZE_MB * 1024L * 1024L;
    }

    /**
     * Whether the media player can open the file as audio.
     */
    public boolean verifyCanBePlayed(Context context, File file) {
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(context, Uri.fromFile(file));
            player.prepare();
            return true;
        } catch (IOException | RuntimeException e) {
            LOG.w("Cannot play " + file, e);
            return false;
        } finally {
            player.release();
        }
    }

    /**
     * Copies the file into the app's files and keeps it as the chosen sound file.
     *
     * @return whether the copy was made
     */
    public boolean setSoundFile(Context context, File file) {
        File dir = new File(context.getFilesDir(), RINGTONE_DIR);
        if (!dir.exists() && !dir.mkdir()) {
            return false;
        }
        File copy = new File(dir, RINGTONE_FILE);
        if (!FileUtils.copyFile(file, copy)) {
            return false;
        }
        getPreferences(context).edit()
                .putString(KEY_FILE_PATH, copy.getAbsolutePath())
                .putString(KEY_FILE_NAME, file.getName())
                .apply();
        return true;
    }
}
