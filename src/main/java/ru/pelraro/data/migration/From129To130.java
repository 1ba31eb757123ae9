/*
 * Drops four tables (configuration, config_plate, string_entries and drawable_entries). It then
 * uses the Context held by MigrationWithContext to store -1 as the last configuration request time
 * through ConfigurationRepositoryImpl.
 */
package ru.pelraro.data.migration;

import android.content.Context;

import java.sql.SQLException;

import org.sqlite.database.sqlite.SQLiteDatabase;

import ru.pelraro.config.ConfigurationRepositoryImpl;

public class From129To130 extends MigrationWithContext implements Migration {

    protected From129To130(Context context) {
        super(context);
    }

    @Override
    public void migrate(SQLiteDatabase database) throws SQLException {
        // No DROP here uses IF EXISTS, so a missing table throws and the steps after it do not
        // run.
        database.execSQL("DROP TABLE configuration;");
        database.execSQL("DROP TABLE config_plate;");
        database.execSQL("DROP TABLE string_entries;");
        database.execSQL("DROP TABLE drawable_entries;");

        ConfigurationRepositoryImpl.saveLastConfigurationRequestTime(getContext(), -1L);
    }
}
