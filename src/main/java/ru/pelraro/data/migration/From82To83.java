/*
 * Migrates do-not-disturb push settings in default shared preferences. The all-time flag is
 * inverted into a new key, the stored from and to border values are exchanged, and the disturb
 * mode is set to SILENT.
 */
package ru.pelraro.data.migration;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.sql.SQLException;

import org.sqlite.database.sqlite.SQLiteDatabase;

public class From82To83 extends MigrationWithContext implements Migration {

    private long defaultBorderFrom = 2304;
    private long defaultBorderTo = 5632;

    private void migrateDontDisturb(SharedPreferences sharedPreferences) {
        // An absent push_border_all_time reads as false, so push_dont_disturb ends up true; the
        // old key is removed in the same edit.
        boolean oldEnabled = sharedPreferences.getBoolean("push_border_all_time", false);
        sharedPreferences.edit().putBoolean("push_dont_disturb", !oldEnabled).remove("push_border_all_time").apply();
    }

    protected From82To83(Context context) {
        super(context);
    }

    private void swapPushBorders(SharedPreferences sharedPreferences) {
        long from = sharedPreferences.getLong("push_border_from", defaultBorderFrom);
        long to = sharedPreferences.getLong("push_border_to", defaultBorderTo);

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("prefs_key_push_disturb_mode", "SILENT");
        // from is written to push_border_to and to is written to push_border_from; with no stored
        // values, the result is push_border_from 5632 and push_border_to 2304.
        editor.putLong("push_border_from", to).putLong("push_border_to", from).apply();
    }

    @Override
    public void migrate(SQLiteDatabase db) throws SQLException {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        migrateDontDisturb(sharedPreferences);
        swapPushBorders(sharedPreferences);
    }
}
