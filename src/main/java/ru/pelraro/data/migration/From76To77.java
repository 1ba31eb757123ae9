/*
 * Rewrites the push_sound preference in default shared preferences to upper case; the database is
 * not touched.
 */
package ru.pelraro.data.migration;

import android.content.Context;
import android.preference.PreferenceManager;

import com.my.mail.R;

import java.sql.SQLException;

import org.sqlite.database.sqlite.SQLiteDatabase;

public class From76To77 extends MigrationWithContext implements Migration {

    protected From76To77(Context context) {
        super(context);
    }

    @Override
    public void migrate(SQLiteDatabase db) throws SQLException {
        // When the key is absent, the resource default is read, and it is written back upper-cased
        // below.
        String sound = PreferenceManager.getDefaultSharedPreferences(getContext()).getString("push_sound", getContext().getString(R.string.prefs_push_sound_default));
        // A null value passes through unchanged instead of throwing; otherwise, for example,
        // "chime" becomes "CHIME".
        sound = (sound == null ? sound : sound.toUpperCase());
        // apply writes asynchronously, so the new value may not yet be on disk when migrate
        // returns.
        PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putString("push_sound", sound).apply();
    }
}
