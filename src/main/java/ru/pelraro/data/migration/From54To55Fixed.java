/*
 * Does the same rebuild of mail_message_content as From54To55, adding account and fresh ids, but
 * it also repoints three attachment tables at the new ids before the old table is dropped. For
 * each attachment row, updateMessageContentReferences calls resolveNewMessageId. That method reads
 * the row's old content id, finds that row's _id in the old table, and gets the matching id in the
 * copy through findCopiedMessageId; rows with no match are deleted. Every lookup needs both tables
 * at once, so the order must be create, insert, rewrite references, drop, rename.
 */
package ru.pelraro.data.migration;

import android.database.Cursor;

import java.sql.SQLException;

import org.sqlite.database.sqlite.SQLiteDatabase;

import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "From54To55Fixed", logLevel = Level.D)
public class From54To55Fixed implements Migration {

    private static final Log log = Log.getLog(From54To55Fixed.class);

    /**
     * Returns the id that the copy table assigned to the given _id, or -1 when no copied row has
     * it.
     */
    private int findCopiedMessageId(SQLiteDatabase db, String messageId) {
        Cursor c = null;
        try {
            c = db.rawQuery("SELECT id from mail_message_content_copy WHERE mail_message_content_copy._id = ?", new String[]{String.valueOf(messageId)});
            if (c.moveToFirst()) {
                int idColumn = c.getInt(c.getColumnIndex("id"));
                return idColumn;
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return -1;
    }

    /**
     * Makes two lookups: the old numeric id to its _id in the old table, then that _id to the new
     * id. Example: an attachment points at content 7, old row 7 has _id "abc", and the copy gave
     * "abc" id 3, so 3 is returned. It returns -1 if row 7 is missing or was not copied.
     */
    private int resolveNewMessageId(SQLiteDatabase db, String oldMessageId) {
        Cursor c = null;
        try {
            c = db.rawQuery("SELECT * from mail_message_content WHERE mail_message_content.id = ?", new String[]{String.valueOf(oldMessageId)});
            if (c.moveToFirst()) {
                String messageId = c.getString(c.getColumnIndex("_id"));
                return findCopiedMessageId(db, messageId);
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return -1;
    }

    /**
     * Logs count(*) of a fixed table name for debugging; the cursor is always closed.
     */
    private void logRowCount(SQLiteDatabase db, String tableName) {
        Cursor c = null;
        try {
            c = db.rawQuery("SELECT count(*) FROM " + tableName + ";", null);
            if (c.moveToFirst()) {
                log.d("SELECT count(*) FROM " + tableName + " = " + c.getString(0));
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    /**
     * Walks every row of the table by its _id. A reference that cannot be resolved gets the row
     * deleted; otherwise the column is set to the new id. Table and column names are concatenated
     * into the SQL, so only fixed names may be passed.
     */
    private void updateMessageContentReferences(SQLiteDatabase db, String tableName, String entityMessageIdColumnName) {
        Cursor c = null;
        try {
            c = db.rawQuery("SELECT * from " + tableName, null);
            if (c.moveToFirst()) {
                do {
                    String _id = c.getString(c.getColumnIndex("_id"));
                    String oldMessageId = c.getString(c.getColumnIndex(entityMessageIdColumnName));
                    int newMessageId = resolveNewMessageId(db, oldMessageId);
                    if(newMessageId == -1) {
                        db.execSQL("DELETE FROM " + tableName + " WHERE _id = ?", new String[]{_id});
                    } else {
                        db.execSQL("UPDATE " + tableName + " SET " + entityMessageIdColumnName + " = ? WHERE _id = ?", new String[]{String.valueOf(newMessageId), _id});
                    }
                } while (c.moveToNext());
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    @Override
    public void migrate(SQLiteDatabase db) throws SQLException {
        log.d("start migration");
        // The copy keeps the old columns, adds account and UNIQUE(account,_id), and gives each row
        // a new AUTOINCREMENT id.
        db.execSQL("CREATE TABLE IF NOT EXISTS `mail_message_content_copy` (`to_list` VARCHAR , `account` VARCHAR , `attachlinks_duedate` VARCHAR , `attachlinks_group_id` VARCHAR , `copy` VARCHAR , `from` VARCHAR , `from_full` VARCHAR , `to` VARCHAR , `subject_re` VARCHAR , `subject_fwd` VARCHAR , `subject` VARCHAR , `let_body_html` VARCHAR , `let_body_plain` VARCHAR , `_id` VARCHAR , `next_id` VARCHAR , `prev_id` VARCHAR , `quote_string` VARCHAR , `resent_comment` VARCHAR , `resent_date` VARCHAR , `resent_from` VARCHAR , `resent_to` VARCHAR , `reply_all_cc` VARCHAR , `reply_all_to` VARCHAR , `reply_to` VARCHAR , `hasHtml` INTEGER , `date_full` BIGINT , `is_replied` SMALLINT , `is_forwarded` SMALLINT , `is_flagged` SMALLINT , `id` INTEGER PRIMARY KEY AUTOINCREMENT , `is_unreaded` SMALLINT , UNIQUE (`account`,`_id`) ) ");
        logRowCount(db, "mail_message_content");
        // Rows of the old table with no matching mail_message id are not copied. Their attachments
        // are deleted below, because their references resolve to -1.
        db.execSQL("INSERT INTO mail_message_content_copy (to_list, attachlinks_duedate, attachlinks_group_id, copy, 'from', from_full, 'to', subject_re, subject_fwd, subject, let_body_html, let_body_plain, _id, next_id, prev_id, quote_string, resent_comment, resent_date, resent_from, resent_to, reply_all_cc, reply_all_to, reply_to, hasHtml, date_full, is_replied, is_forwarded, is_flagged, is_unreaded,account) " +
                "SELECT mail_message_content.to_list,          mail_message_content.attachlinks_duedate,   mail_message_content.attachlinks_group_id,  mail_message_content.copy, mail_message_content.`from`,           mail_message_content.from_full,            mail_message_content.`to`,                   mail_message_content.subject_re, mail_message_content.subject_fwd,      mail_message_content.subject,               mail_message_content.let_body_html,         mail_message_content.let_body_plain,mail_message_content._id,              mail_message_content.next_id,               mail_message_content.prev_id,               mail_message_content.quote_string,     mail_message_content.resent_comment,   mail_message_content.resent_date,           mail_message_content.resent_from,           mail_message_content.resent_to,mail_message_content.reply_all_cc,     mail_message_content.reply_all_to,          mail_message_content.reply_to,              mail_message_content.hasHtml, mail_message_content.date_full,        mail_message_content.is_replied,            mail_message_content.is_forwarded,          mail_message_content.is_flagged, mail_message_content.is_unreaded,      mail_message.account FROM mail_message_content INNER JOIN mail_message ON mail_message_content.id = mail_message.id;");
        logRowCount(db, "mail_message_content_copy");
        // Each call names the column that holds the content id in that table. These calls must run
        // while the old table still exists.
        updateMessageContentReferences(db, "mais_attachments", "mMessageContent_id");
        updateMessageContentReferences(db, "mais_attachlinks", "messageContent_id");
        updateMessageContentReferences(db, "mails_cloud_attachments", "messageContent");
        db.execSQL("DROP TABLE mail_message_content;");
        db.execSQL("ALTER TABLE mail_message_content_copy RENAME TO mail_message_content;");
        log.d("finish migration");
    }


}
