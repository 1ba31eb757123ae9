/*
 * Creates the alias table, which holds an account value and an alias string under an autoincrement
 * _id, and logs the start and the end.
 */
package ru.pelraro.data.migration;

import java.sql.SQLException;

import org.sqlite.database.sqlite.SQLiteDatabase;

import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "From199To200")
public class From199To200 implements Migration {

    private static final Log log = Log.getLog(From199To200.class);

    @Override
    public void migrate(SQLiteDatabase db) throws SQLException {
        log.v("start");
        // IF NOT EXISTS lets the statement succeed when the table is already present, so a
        // repeated run does not fail.
        db.execSQL(
                "CREATE TABLE IF NOT EXISTS `alias` (" +
                        "`_id` INTEGER PRIMARY KEY AUTOINCREMENT," +
                        " `account` VARCHAR NOT NULL," +
                        " `alias` VARCHAR NOT NULL)");
        log.v("success end");
    }
}
