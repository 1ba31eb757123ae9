/*
 * Changes only a preference and leaves the database alone: through the default SharedPreferences
 * of the given context, it turns a stored attachment-prefetch mode of WIFI into NEVER.
 */
package ru.pelraro.data.migration;

import android.content.Context;
import android.preference.PreferenceManager;

import java.sql.SQLException;

import org.sqlite.database.sqlite.SQLiteDatabase;

import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "From52To53", logLevel = Level.D)
public class From52To53 extends MigrationWithContext implements Migration {

    private static final Log log = Log.getLog(From52To53.class);

    public From52To53(Context context) {
        super(context);
    }

    @Override
    public void migrate(SQLiteDatabase db) throws SQLException {
        // A missing key reads as NEVER. valueOf throws IllegalArgumentException if the stored text
        // is not a PrefetchAttach constant name, and that aborts the step.
        final BaseSettingsActivity.PrefetchAttach prefetchAttach = BaseSettingsActivity.PrefetchAttach.valueOf(
                PreferenceManager.getDefaultSharedPreferences(getContext())
                        .getString("prefs_key_prefetch_attach", "NEVER"));
        // Every other mode is kept as it is; apply() writes the change asynchronously.
        if(prefetchAttach == BaseSettingsActivity.PrefetchAttach.WIFI) {
            PreferenceManager.getDefaultSharedPreferences(getContext())
                    .edit().putString("prefs_key_prefetch_attach", "NEVER").apply();
        }
    }
}
