/*
 * Adds a has_content column to mail_message and runs two updates that set it to the strings TRUE
 * and FALSE under conditions on content. It then sets content to NULL in every row. Each step logs
 * when it succeeds, and the finish line is logged even on failure.
 */
package ru.pelraro.data.migration;

import java.sql.SQLException;

import org.sqlite.database.sqlite.SQLiteDatabase;

import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.V, logTag = "32To33 migration")
public class From32To33 implements Migration {
    private static final Log log = Log.getLog(From32To33.class);

    @Override
    public void migrate(SQLiteDatabase db) throws SQLException {
        try {
            log.i("start migration");
            String sql = "ALTER TABLE 'mail_message' add column has_content BOOLEAN;";
            db.execSQL(sql);
            log.v("column added");
            sql = "UPDATE 'mail_message' SET has_content = 'TRUE' WHERE content <> NULL;";
            db.execSQL(sql);
            log.v("set to true performed");
            sql = "UPDATE 'mail_message' SET has_content = 'FALSE' WHERE content = NULL;";
            db.execSQL(sql);
            log.v("set to false performed");
            // This last update empties content in all rows regardless of has_content.
            sql = "UPDATE 'mail_message' SET content = NULL;";
            db.execSQL(sql);
            log.v("clear content completed");
        } finally {
            log.i("finish migration");
        }

    }
}
