/*
 * Copies a user-chosen notification sound file into a ringtone directory inside the app's internal
 * files directory and points the preferences at the copy. It runs only when push_sound is FILE. If
 * the old file fails any NotificationSound check, or the copy fails, push_sound is reset to
 * NEW_MESSAGE_BELLS.
 */
package ru.pelraro.data.migration;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.io.File;
import java.sql.SQLException;

import org.sqlite.database.sqlite.SQLiteDatabase;

import ru.pelraro.util.push.NotificationSound;
import ru.pelraro.utils.FileUtils;

public class From122To123 extends MigrationWithContext implements Migration {

    protected From122To123(Context context) {
        super(context);
    }

    /**
     * Returns false when the ringtone directory cannot be created or the copy fails. The path and
     * name preferences are written only after a successful copy: the new absolute path, plus the
     * original file name.
     */
    private boolean copySoundToRingtone(Context context, File oldSoundFile) {
        File newRingtoneFileDir = new File(context.getFilesDir(), "ringtone");
        // exists is checked first so that a directory that is already there is not treated as a
        // mkdir failure.
        if (!newRingtoneFileDir.exists() && !newRingtoneFileDir.mkdir()) {
            return false;
        }
        File newRingtoneFile = new File(newRingtoneFileDir, "notification_sound");
        if (FileUtils.copyFile(oldSoundFile, newRingtoneFile)) {
            PreferenceManager.getDefaultSharedPreferences(context)
                    .edit()
                    .putString("push_sound_file_path", newRingtoneFile.getAbsolutePath())
                    .putString("push_sound_file_name", oldSoundFile.getName())
                    .apply();
            return true;
        }
        return false;
    }

    @Override
    public void migrate(SQLiteDatabase database) throws SQLException {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        String sound = sharedPreferences.getString("push_sound", "");
        if (TextUtils.equals(sound, "FILE")) {
            NotificationSound notificationSound = new NotificationSound();
            String path = sharedPreferences.getString("push_sound_file_path", "");
            File oldSoundFile = new File(path);
            // The && chain stops at the first failed check, so a file that fails the size check is
            // never tested for playback, and a failed check means the copy is never tried.
            boolean success = notificationSound.verifySoundFile(oldSoundFile)
                    && notificationSound.verifySoundSize(oldSoundFile)
                    && notificationSound.verifyCanBePlayed(getContext(), oldSoundFile);
            success = success && copySoundToRingtone(getContext(), oldSoundFile);
            if (!success) {
                sharedPreferences.edit().putString("push_sound", "NEW_MESSAGE_BELLS").apply();
            }
        }
    }
}
