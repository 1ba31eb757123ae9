/*
 * Deletes the push and avatar scheme keys from the default shared preferences; the database is not
 * touched.
 */
package ru.pelraro.data.migration;

import android.content.Context;
import android.preference.PreferenceManager;

import java.sql.SQLException;

import org.sqlite.database.sqlite.SQLiteDatabase;

import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.V, logTag = "From45To46")
public class From45To46 extends MigrationWithContext implements Migration {
    private static final Log log = Log.getLog(From45To46.class);

    public From45To46(Context context) {
        super(context);
    }

    @Override
    public void migrate(SQLiteDatabase db) throws SQLException {
        log.v("start");
        try {
            // Each removal opens its own editor and applies separately; removing a key that is
            // absent does nothing.
            PreferenceManager.getDefaultSharedPreferences(getContext()).edit().remove("ru.pelraro.preference_scheme_push").apply();
            PreferenceManager.getDefaultSharedPreferences(getContext()).edit().remove("ru.pelraro.preference_scheme_avatar").apply();
        } finally {
            log.v("finish");
        }
    }
}
