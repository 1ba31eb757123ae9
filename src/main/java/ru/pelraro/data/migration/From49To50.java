/*
 * Removes the new_mail_api scheme key from the application context's default shared preferences,
 * leaving the database untouched.
 */
package ru.pelraro.data.migration;

import android.content.Context;
import android.preference.PreferenceManager;

import java.sql.SQLException;

import org.sqlite.database.sqlite.SQLiteDatabase;

import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "From49To50")
public class From49To50 extends MigrationWithContext implements Migration {
    private static final Log log = Log.getLog(From49To50.class);

    /**
     * The constructor is protected, so only code in this package or a subclass can create this
     * migration.
     */
    protected From49To50(Context context) {
        super(context);
    }

    @Override
    public void migrate(SQLiteDatabase db) throws SQLException {
        try {
            PreferenceManager.getDefaultSharedPreferences(getContext()
                    .getApplicationContext()).edit().remove("ru.pelraro.preference_scheme_new_mail_api").apply();
            log.v("new_mail_api");
        } finally {
            log.i("finish migration");
        }

    }

}
