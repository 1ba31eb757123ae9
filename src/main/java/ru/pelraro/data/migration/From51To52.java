/*
 * Creates the mails_cloud_attachments table with one CREATE TABLE statement built in a
 * StringBuilder and run through execSQL. The statement has no IF NOT EXISTS, so SQLite raises an
 * error if the table is already there.
 */
package ru.pelraro.data.migration;

import java.sql.SQLException;

import org.sqlite.database.sqlite.SQLiteDatabase;

import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "From51To52", logLevel = Level.D)
public class From51To52 implements Migration {

    private static final Log log = Log.getLog(From51To52.class);

    @Override
    public void migrate(SQLiteDatabase db) throws SQLException {
        StringBuilder sb = new StringBuilder();
        sb.append("create table ").append("mails_cloud_attachments").append("(");
        sb.append("content_type").append(" VARCHAR,");
        sb.append("download_link").append(" VARCHAR,");
        sb.append("_id").append(" INTEGER PRIMARY KEY AUTOINCREMENT,");
        // Holds the integer id of a message-content row; From54To55Fixed rewrites these values
        // after content ids are renumbered.
        sb.append("messageContent").append(" INTEGER,");
        sb.append("file_name").append(" VARCHAR,");
        sb.append("size").append(" BIGINT");
        sb.append(")");
        db.execSQL(sb.toString());
    }
}
