/*
 * Copies five values from the apprater preferences file into the app's default shared preferences;
 * the database argument is not used. A missing key is written with its default, 0 for the longs
 * and false for the booleans, so every key exists in the new store afterwards.
 */
package ru.pelraro.data.migration;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.sql.SQLException;

import org.sqlite.database.sqlite.SQLiteDatabase;

public class From86To87 extends MigrationWithContext implements Migration {

    protected From86To87(Context context) {
        super(context);
    }

    @Override
    public void migrate(SQLiteDatabase db) throws SQLException {
        SharedPreferences oldSettings = getContext().getSharedPreferences("apprater", Context.MODE_PRIVATE);
        SharedPreferences newSettings = PreferenceManager.getDefaultSharedPreferences(getContext());

        // apply() updates the in-memory preferences at once and writes them to disk in the
        // background, so migrate returns before the write finishes.
        newSettings.edit()
                .putLong("launch_count", oldSettings.getLong("launch_count", 0))
                .putLong("platform_independent_date_firstlaunch", oldSettings.getLong("platform_independent_date_firstlaunch", 0))
                .putBoolean("saw_rate_dialog", oldSettings.getBoolean("saw_rate_dialog", false))
                .putBoolean("show_dialog_after_update", oldSettings.getBoolean("show_dialog_after_update", false))
                .putBoolean("manual_launch ", oldSettings.getBoolean("manual_launch ", false))
                .apply();
    }

}
