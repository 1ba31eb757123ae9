/*
 * Adds a type column to accounts and sets it to DEFAULT in every existing row, logging each step.
 * The finish line is logged even if a statement throws.
 */
package ru.pelraro.data.migration;

import java.sql.SQLException;

import org.sqlite.database.sqlite.SQLiteDatabase;

import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "From37To38")
public class From37To38 implements Migration {

    private static final Log log = Log.getLog(From37To38.class);

    @Override
    public void migrate(SQLiteDatabase db) throws SQLException {
        try {
            log.i("start");
            String sql = "ALTER TABLE 'accounts' add column type VARCHAR;";
            db.execSQL(sql);
            log.v("column added");
            // The update has no WHERE clause, so every row present now gets DEFAULT; rows added
            // later get no value from this statement.
            sql = "UPDATE 'accounts' SET type = 'DEFAULT';";
            db.execSQL(sql);
            log.v("set to DEFAULT performed");

        } finally {
            log.i("finish");
        }
    }
}
