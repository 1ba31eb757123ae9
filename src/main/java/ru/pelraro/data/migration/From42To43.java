/*
 * Discards all stored message content and attachments. The content table is dropped and recreated
 * empty with a fixed column list keyed by id, and every row of the attachments table is deleted,
 * with no condition on either step.
 */
package ru.pelraro.data.migration;

import java.sql.SQLException;

import org.sqlite.database.sqlite.SQLiteDatabase;

import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.V, logTag = "From42To43")
public class From42To43 implements Migration {
    private static final Log log = Log.getLog(From42To43.class);

    @Override
    public void migrate(SQLiteDatabase db) throws SQLException {
        log.v("start");
        // IF EXISTS lets the drop succeed where the table is missing, and the CREATE below then
        // builds it fresh.
        db.execSQL("DROP TABLE IF EXISTS mail_message_content;");
        final String sql = "CREATE TABLE IF NOT EXISTS `mail_message_content` (`to_list` VARCHAR , `copy` VARCHAR , `to` VARCHAR , `from` VARCHAR , `from_full` VARCHAR , `subject_re` VARCHAR , `subject_fwd` VARCHAR , `subject` VARCHAR , `let_body_html` VARCHAR , `let_body_plain` VARCHAR , `_id` VARCHAR , `reply_to` VARCHAR , `next_id` VARCHAR , `prev_id` VARCHAR , `quote_string` VARCHAR , `resent_comment` VARCHAR , `resent_date` VARCHAR , `resent_from` VARCHAR , `resent_to` VARCHAR , `reply_all_cc` VARCHAR , `reply_all_to` VARCHAR , `date_full` BIGINT , `is_replied` SMALLINT , `is_forwarded` SMALLINT , `is_flagged` SMALLINT , `is_unreaded` SMALLINT , `id` INTEGER , `hasHtml` INTEGER , PRIMARY KEY (`id`) ) ";
        db.execSQL(sql);
        db.execSQL("DELETE FROM 'mais_attachments'" + ";");
        log.v("end");
    }
}
