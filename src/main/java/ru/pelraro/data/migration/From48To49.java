/*
 * Creates the notification table, with one row per notified message holding its subject, snippet,
 * sender, time, folder, attachment and importance flags, and counters.
 */
package ru.pelraro.data.migration;

import java.sql.SQLException;

import org.sqlite.database.sqlite.SQLiteDatabase;

import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "From48To49")
public class From48To49 implements Migration {
    private static final Log log = Log.getLog(From48To49.class);

    @Override
    public void migrate(SQLiteDatabase db) throws SQLException {
        log.v("start");
        try {
            // UNIQUE over message_id and profile_id allows the same message id once per profile,
            // and IF NOT EXISTS makes a rerun harmless. The AUTOINCREMENT _id is the row's own
            // key.
            final String sql = "CREATE TABLE IF NOT EXISTS `notification` " +
                    "(`subject` VARCHAR , " +
                    "`snippet` VARCHAR , " +
                    "`sender` VARCHAR , " +
                    "`message_id` VARCHAR , " +
                    "`time` BIGINT , " +
                    "`folder_id` BIGINT , " +
                    "`has_attachments` SMALLINT , " +
                    "`_id` INTEGER PRIMARY KEY AUTOINCREMENT , " +
                    "`counter` INTEGER , " +
                    "`counter_account` INTEGER , " +
                    "`important` SMALLINT , " +
                    "`profile_id` VARCHAR , " +
                    "UNIQUE (`message_id`,`profile_id`) )";
            db.execSQL(sql);
        } finally {
            log.v("finish");
        }
    }
}
