/*
 * Empties mail_message_content by deleting all of its rows. The table's schema and all other
 * tables are left unchanged.
 */
package ru.pelraro.data.migration;

import java.sql.SQLException;

import org.sqlite.database.sqlite.SQLiteDatabase;

import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "From28To29")
public class From28To29 implements Migration {

    private static final Log log = Log.getLog(From28To29.class);

    @Override
    public void migrate(SQLiteDatabase db) throws SQLException {
        String sql = "DELETE FROM 'mail_message_content';";
        db.execSQL(sql);
    }
}
