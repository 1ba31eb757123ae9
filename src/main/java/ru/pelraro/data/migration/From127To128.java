/*
 * Rebuilds send_message_persist_parameters so the values of unique_message_id land in a new
 * generated_param_id column: it creates a temporary table, copies every row into it, drops the old
 * table and renames the copy into its place.
 */
package ru.pelraro.data.migration;

import java.sql.SQLException;

import org.sqlite.database.sqlite.SQLiteDatabase;

public class From127To128 implements Migration {
    @Override
    public void migrate(SQLiteDatabase database) throws SQLException {
        String createTableTempSQLStmt = "CREATE TABLE `send_message_persist_parameters_temp` (`id` INTEGER PRIMARY KEY AUTOINCREMENT , `generated_param_id` VARCHAR , `bcc` VARCHAR , `bundle_message_id` VARCHAR , `cc` VARCHAR , `state` VARCHAR , `from` VARCHAR , `has_inline_attaches` SMALLINT , `account` VARCHAR , `message_body_html` VARCHAR , `message_body_plain` VARCHAR , `send_message_reason` VARCHAR , `send_message_type` VARCHAR , `sending_mode_message_id` VARCHAR , `subject` VARCHAR , `to` VARCHAR)";
        database.execSQL(createTableTempSQLStmt);

        // The INSERT and SELECT lists pair up by position, so the last pair moves
        // unique_message_id into generated_param_id. id is copied too, which keeps the existing
        // keys, and old columns left out of the list are lost.
        database.execSQL("INSERT INTO `send_message_persist_parameters_temp` (`id`, `bcc`, `bundle_message_id`, `cc`, `state`, `from`, `has_inline_attaches`, `account`, `message_body_html`, `message_body_plain`, `send_message_reason`, `send_message_type`, `sending_mode_message_id`, `subject`, `to`, `generated_param_id`) " +
                "SELECT `id`, `bcc`, `bundle_message_id`, `cc`, `state`, `from`, `has_inline_attaches`, `account`, `message_body_html`, `message_body_plain`, `send_message_reason`, `send_message_type`, `sending_mode_message_id`, `subject`, `to`, `unique_message_id` " +
                "FROM send_message_persist_parameters;");
        
		// The drop has to come before the rename, because the old name must be free.
		database.execSQL("DROP TABLE send_message_persist_parameters;");
        database.execSQL("ALTER TABLE send_message_persist_parameters_temp RENAME TO send_message_persist_parameters;");
    }
}
