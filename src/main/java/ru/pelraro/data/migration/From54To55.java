/*
 * Rebuilds mail_message_content so that each row carries its owning account and gets a fresh local
 * id. migrate creates a copy table and fills it from the old table joined with mail_message, which
 * supplies the account. It logs row counts before and after through logRowCount, then drops the
 * old table and renames the copy into its place.
 */
package ru.pelraro.data.migration;

import android.content.Context;
import android.database.Cursor;

import java.sql.SQLException;

import org.sqlite.database.sqlite.SQLiteDatabase;

import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "From54To55", logLevel = Level.D)
public class From54To55 extends MigrationWithContext implements Migration {

    private static final Log log = Log.getLog(From54To55.class);

    public From54To55(Context context) {
        super(context);
    }

    /**
     * For debugging only: logs count(*) for the table. The name is concatenated into the SQL, so
     * it must be a fixed table name; the cursor is closed even if the query or the read fails.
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

    @Override
    public void migrate(SQLiteDatabase db) throws SQLException {
        log.d("start migration");
        // The copy has the old columns plus account, a new AUTOINCREMENT id and
        // UNIQUE(account,_id). IF NOT EXISTS lets a copy table left by an earlier attempt be
        // reused. from and to are backquoted because they are SQL keywords.
        db.execSQL("CREATE TABLE IF NOT EXISTS `mail_message_content_copy` (`to_list` VARCHAR , `account` VARCHAR , `attachlinks_duedate` VARCHAR , `attachlinks_group_id` VARCHAR , `copy` VARCHAR , `from` VARCHAR , `from_full` VARCHAR , `to` VARCHAR , `subject_re` VARCHAR , `subject_fwd` VARCHAR , `subject` VARCHAR , `let_body_html` VARCHAR , `let_body_plain` VARCHAR , `_id` VARCHAR , `next_id` VARCHAR , `prev_id` VARCHAR , `quote_string` VARCHAR , `resent_comment` VARCHAR , `resent_date` VARCHAR , `resent_from` VARCHAR , `resent_to` VARCHAR , `reply_all_cc` VARCHAR , `reply_all_to` VARCHAR , `reply_to` VARCHAR , `hasHtml` INTEGER , `date_full` BIGINT , `is_replied` SMALLINT , `is_forwarded` SMALLINT , `is_flagged` SMALLINT , `id` INTEGER PRIMARY KEY AUTOINCREMENT , `is_unreaded` SMALLINT , UNIQUE (`account`,`_id`) ) ");
        logRowCount(db, "mail_message_content");
        // The id column is not copied, so every row gets a new sequential id. Only content rows
        // whose id matches a mail_message id are kept. Two rows with the same account and _id
        // break the UNIQUE constraint and make the whole INSERT fail.
        db.execSQL("INSERT INTO mail_message_content_copy (to_list, attachlinks_duedate, attachlinks_group_id, copy, 'from', from_full, 'to', subject_re, subject_fwd, subject, let_body_html, let_body_plain, _id, next_id, prev_id, quote_string, resent_comment, resent_date, resent_from, resent_to, reply_all_cc, reply_all_to, reply_to, hasHtml, date_full, is_replied, is_forwarded, is_flagged, is_unreaded,account) " +
                "SELECT mail_message_content.to_list,          mail_message_content.attachlinks_duedate,   mail_message_content.attachlinks_group_id,  mail_message_content.copy, mail_message_content.`from`,           mail_message_content.from_full,            mail_message_content.`to`,                   mail_message_content.subject_re, mail_message_content.subject_fwd,      mail_message_content.subject,               mail_message_content.let_body_html,         mail_message_content.let_body_plain,mail_message_content._id,              mail_message_content.next_id,               mail_message_content.prev_id,               mail_message_content.quote_string,     mail_message_content.resent_comment,   mail_message_content.resent_date,           mail_message_content.resent_from,           mail_message_content.resent_to,mail_message_content.reply_all_cc,     mail_message_content.reply_all_to,          mail_message_content.reply_to,              mail_message_content.hasHtml, mail_message_content.date_full,        mail_message_content.is_replied,            mail_message_content.is_forwarded,          mail_message_content.is_flagged, mail_message_content.is_unreaded,      mail_message.account FROM mail_message_content INNER JOIN mail_message ON mail_message_content.id = mail_message.id;");
        logRowCount(db, "mail_message_content_copy");
        // The old table must be dropped before the rename, because RENAME TO fails while a table
        // with the target name exists.
        db.execSQL("DROP TABLE mail_message_content;");
        db.execSQL("ALTER TABLE mail_message_content_copy RENAME TO mail_message_content;");
        log.d("finish migration");
    }


}
