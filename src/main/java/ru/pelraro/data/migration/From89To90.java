/*
 * Derives two new preference values from existing ones in the default shared preferences; the
 * database argument is not used.
 */
package ru.pelraro.data.migration;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.sql.SQLException;

import org.sqlite.database.sqlite.SQLiteDatabase;

public class From89To90 extends MigrationWithContext implements Migration {

    protected From89To90(Context context) {
        super(context);
    }

    @Override
    public void migrate(SQLiteDatabase db) throws SQLException {
        SharedPreferences defs = PreferenceManager.getDefaultSharedPreferences(getContext());
        int timesAppRunned = defs.getInt("runs_count_after_update", 0);
        defs.edit().putInt("runs_count_after_update_imm", timesAppRunned).apply();
        // A true flag becomes a count of 1, and false or a missing key becomes 0. Each value is
        // saved by its own apply().
        int count = defs.getBoolean("threads_plate_is_showing", false) ? 1 : 0;
        defs.edit().putInt("threads_plate_secret_prefs_key_times_shown", count).apply();
    }

}
