/*
 * Adds storage for attachment links: a new mais_attachlinks table, and two VARCHAR columns,
 * attachlinks_group_id and attachlinks_duedate, on mail_message_content. The three SQL strings are
 * built with StringBuilder. They run in order after the stored attach_preview host is reset
 * through PreferenceHostProvider.
 */
package ru.pelraro.data.migration;

import android.content.Context;

import java.sql.SQLException;

import org.sqlite.database.sqlite.SQLiteDatabase;

import ru.pelraro.network.PreferenceHostProvider;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "From47To48")
public class From47To48 extends MigrationWithContext implements Migration {
    private static final Log log = Log.getLog(From47To48.class);

    public From47To48(Context context) {
        super(context);
    }

    @Override
    public void migrate(SQLiteDatabase db) throws SQLException {
        log.v("start");
        StringBuilder sqliteCreateAttachments = new StringBuilder();
        sqliteCreateAttachments
                .append("create table ").append("mais_attachlinks")
                .append("(")
                .append("content_type").append(" VARCHAR,")
                .append("download_link").append(" VARCHAR,")
                .append("duedate").append(" VARCHAR,")
                .append("file_id").append(" BIGINT,")
                .append("_id").append(" INTEGER PRIMARY KEY AUTOINCREMENT,")
                .append("messageContent_id").append(" INTEGER,")
                .append("name").append(" VARCHAR,")
                .append("size").append(" BIGINT,")
                .append("static_file").append(" VARCHAR")
                .append(")");

        // Two separate ALTER statements are needed because SQLite's ADD COLUMN adds one column per
        // statement.
        StringBuilder sqliteAddColumnGroupID = new StringBuilder();
        sqliteAddColumnGroupID.append("ALTER TABLE ").append("mail_message_content")
                .append(" ADD COLUMN ")
                .append("attachlinks_group_id")
                .append(" VARCHAR;");

        StringBuilder sqliteAddColumnDuedate = new StringBuilder();
        sqliteAddColumnDuedate.append("ALTER TABLE ").append("mail_message_content")
                .append(" ADD COLUMN ")
                .append("attachlinks_duedate")
                .append(" VARCHAR;");

        // The host reset happens before any SQL, so a failing statement below leaves the
        // preference already reset.
        PreferenceHostProvider.resetHost(getContext(), "attach_preview");

        // This create table has no IF NOT EXISTS, so it throws if mais_attachlinks already exists,
        // and the two column additions after it are then skipped.
        db.execSQL(sqliteCreateAttachments.toString());
        db.execSQL(sqliteAddColumnGroupID.toString());
        db.execSQL(sqliteAddColumnDuedate.toString());
        log.v("end");
    }
}
