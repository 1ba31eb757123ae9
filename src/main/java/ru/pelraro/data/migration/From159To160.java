/*
 * Turns off screenshots when PIN protection is on: if app_protection_pin_enable is true in the
 * default shared preferences, allow_screenshots is written as false, and otherwise the preferences
 * are left as they are. The database argument is not used, and apply() writes the edit
 * asynchronously.
 */
package ru.pelraro.data.migration;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.sql.SQLException;

import org.sqlite.database.sqlite.SQLiteDatabase;

public class From159To160 extends MigrationWithContext implements Migration {
    protected From159To160(Context context) {
        super(context);
    }

    @Override
    public void migrate(SQLiteDatabase db) throws SQLException {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        String PIN_ENABLE_KEY = "app_protection_pin_enable";
        boolean isPinSet = sharedPrefs.getBoolean(PIN_ENABLE_KEY, false);
        if (isPinSet) {
            String ALLOW_SCREENSHOTS_PREF = "allow_screenshots";
            sharedPrefs.edit().putBoolean(ALLOW_SCREENSHOTS_PREF, false).apply();
        }
    }
}
