/*
 * Empties the sessions table, adds six VARCHAR columns to it, then sets active_session to NULL in
 * every account row. The finish message is logged whether or not a statement throws.
 */
package ru.pelraro.data.migration;

import java.sql.SQLException;

import org.sqlite.database.sqlite.SQLiteDatabase;

import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.V, logTag = "From29to30")
public class From29To30 implements Migration {

    private static final Log log = Log.getLog(From29To30.class);

    @Override
    public void migrate(SQLiteDatabase db) throws SQLException {
        try {
            // The table is emptied before the columns are added, so no remaining session row has
            // the new columns unset.
            db.execSQL("DELETE FROM 'sessions';");

            String[] sqls = {"ALTER TABLE 'sessions' ADD COLUMN signBounceMsg VARCHAR;",
                    "ALTER TABLE 'sessions' ADD COLUMN signMoveMsg VARCHAR;",
                    "ALTER TABLE 'sessions' ADD COLUMN signSentMsg VARCHAR;",
                    "ALTER TABLE 'sessions' ADD COLUMN tokenBounceMsg VARCHAR;",
                    "ALTER TABLE 'sessions' ADD COLUMN tokenMoveMsg VARCHAR;",
                    "ALTER TABLE 'sessions' ADD COLUMN tokenSentMsg VARCHAR;"};

            for (String sql : sqls) {
                db.execSQL(sql);
            }

            // Nulling active_session keeps the accounts in step with the now-empty sessions table.
            db.execSQL("UPDATE 'accounts' SET active_session = NULL;");

        } finally {
            log.i("finish migration from 29 to 30");
        }
    }
}
