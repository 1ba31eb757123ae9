/*
 * Adds a to_full column to mail_message and deletes messages stored under two fixed mFolder
 * values. Other rows keep their data and get NULL in to_full. A failing statement stops the later
 * ones, but the finish line is still logged.
 */
package ru.pelraro.data.migration;

import java.sql.SQLException;

import org.sqlite.database.sqlite.SQLiteDatabase;

import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.V, logTag = "From33To34")
public class From33To34 implements Migration {
    private static final Log log = Log.getLog(From33To34.class);

    @Override
    public void migrate(SQLiteDatabase db) throws SQLException {
        try {
            log.i("start migration");
            String sql = "ALTER TABLE 'mail_message' ADD COLUMN to_full VARCHAR;";
            db.execSQL(sql);
            log.v("column added");
            sql = "DELETE FROM 'mail_message' WHERE mFolder = 500000;";
            db.execSQL(sql);
            log.v("sent cleared");
            sql = "DELETE FROM 'mail_message' WHERE mFolder = 500001;";
            db.execSQL(sql);
            log.v("draft cleared");
        } finally {
            log.i("finish migration");
        }
    }
}
