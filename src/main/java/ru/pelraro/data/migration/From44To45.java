/*
 * Adds an order_index column to filters_table, which must already exist from From43To44. The
 * finally block logs completion even if the ALTER throws, for example because the column exists,
 * and the exception still reaches the caller.
 */
package ru.pelraro.data.migration;

import java.sql.SQLException;

import org.sqlite.database.sqlite.SQLiteDatabase;

import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.V, logTag = "From44To45")
public class From44To45 implements Migration {

    private static final Log log = Log.getLog(From44To45.class);

    @Override
    public void migrate(SQLiteDatabase db) throws SQLException {
        try {
            log.i("start migration");

            db.execSQL("ALTER TABLE 'filters_table' add column order_index SMALLINT;");
            log.v("column added");
        } finally {
            log.i("finish migration");
        }
    }
}
