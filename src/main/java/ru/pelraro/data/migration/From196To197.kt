/*
 * Adds meta_mail_payments to mail_message and mail_thread_representation, then rebuilds
 * mail_message_content so it carries UNIQUE (account, _id). The rebuild creates a temp table,
 * copies every row into it, drops the old table, renames the temp table and restores the index on
 * _id. This order is needed because SQLite cannot add a table constraint to an existing table.
 */
package ru.pelraro.data.migration

import org.sqlite.database.sqlite.SQLiteDatabase
import java.sql.SQLException

class From196To197 : Migration{

    private fun recreateMailMessageContentTable(database: SQLiteDatabase) {
        // The temp table has two key-like columns: id is the integer row key, while _id is a text
        // column that must be unique together with account.
        database.execSQL("CREATE TABLE `mail_message_content_temp` (`id` INTEGER PRIMARY KEY AUTOINCREMENT," +
                " `account` VARCHAR, `amp_body` VARCHAR, `attachlinks_duedate` VARCHAR, `attachlinks_group_id` VARCHAR, `blind_copy` VARCHAR," +
                " `copy` VARCHAR, `can_unsubscribe` SMALLINT, `meta_categories` VARCHAR, `meta` VARCHAR, `dkim` VARCHAR, `formatted_html_body` VARCHAR," +
                " `from` VARCHAR, `from_full` VARCHAR, `has_images` SMALLINT, `has_inline` SMALLINT, `is_flagged` SMALLINT, `is_forwarded` SMALLINT," +
                " `is_newsletter` SMALLINT, `is_replied` SMALLINT, `is_unreaded` SMALLINT, `let_body_html` VARCHAR, `let_body_plain` VARCHAR," +
                " `_id` VARCHAR, `date_full` BIGINT, `next_id` VARCHAR, `prev_id` VARCHAR, `reply_all_cc` VARCHAR, `reply_all_to` VARCHAR," +
                " `reply_to` VARCHAR, `send_date` BIGINT, `smart_reply` SMALLINT, `smart_reply_stage` SMALLINT, `subject` VARCHAR, `to` VARCHAR," +
                " `trusted_url_name` VARCHAR, `meta_taxi` VARCHAR default '', UNIQUE (`account`,`_id`))")

        // Both column lists must stay in the same order. The copy fails if the old table has two
        // rows with the same account and _id, or if it lacks any listed column, such as meta_taxi.
        database.execSQL("INSERT INTO `mail_message_content_temp` (`id`, `account`, `amp_body`, `attachlinks_duedate`, `attachlinks_group_id`, `blind_copy`, `copy`, " +
                "`can_unsubscribe`, `meta_categories`, `meta`, `dkim`, `formatted_html_body`, " +
                "`from`, `from_full`, `has_images`, `has_inline`, `is_flagged`, `is_forwarded`, `is_newsletter`, " +
                "`is_replied`, `is_unreaded`, `let_body_html`, `let_body_plain`, `_id`, `date_full`, `next_id`, " +
                "`prev_id`, `reply_all_cc`, `reply_all_to`, `reply_to`, `send_date`, `smart_reply`, " +
                "`smart_reply_stage`, `subject`, `to`, `trusted_url_name`, `meta_taxi`) SELECT" +
                " `id`, `account`, `amp_body`, `attachlinks_duedate`, `attachlinks_group_id`, `blind_copy`, `copy`," +
                " `can_unsubscribe`, `meta_categories`, `meta`, `dkim`, `formatted_html_body`," +
                " `from`, `from_full`, `has_images`, `has_inline`, `is_flagged`, `is_forwarded`, `is_newsletter`," +
                " `is_replied`, `is_unreaded`, `let_body_html`, `let_body_plain`, `_id`, `date_full`, `next_id`," +
                " `prev_id`, `reply_all_cc`, `reply_all_to`, `reply_to`, `send_date`, `smart_reply`," +
                " `smart_reply_stage`, `subject`, `to`, `trusted_url_name`, `meta_taxi` FROM `mail_message_content`")

        // Dropping first frees the name for the rename, and the old table's indexes are removed
        // along with it.
        database.execSQL("DROP TABLE `mail_message_content`")
        database.execSQL("ALTER TABLE `mail_message_content_temp` RENAME TO `mail_message_content`")

        // The index is recreated after the rename because the drop removed the one built on the
        // old table.
        database.execSQL("CREATE INDEX IF NOT EXISTS `mail_message_content_id_index` ON `mail_message_content` ( `_id` )")
    }

    @Throws(SQLException::class)
    override fun migrate(database: SQLiteDatabase) {
        // Existing rows read the text '[]' in the new column.
        database.execSQL("ALTER TABLE `mail_message` ADD COLUMN `meta_mail_payments` VARCHAR DEFAULT '[]';")
        database.execSQL("ALTER TABLE `mail_thread_representation` ADD COLUMN `meta_mail_payments` VARCHAR DEFAULT '[]';")
        recreateMailMessageContentTable(database)
    }
}
