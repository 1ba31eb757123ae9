/*
 * Rebuilds mail_thread_representation with changes_payload declared VARCHAR and copies every
 * column except _id and changes_payload. It then resets the payload to an empty string and clears
 * bit 4 of changes on every row before the temporary table replaces the old one.
 */
package ru.pelraro.data.migration;

import java.sql.SQLException;

import org.sqlite.database.sqlite.SQLiteDatabase;

public class From79To80 implements Migration {

    // Builds an SQL expression that sets or clears the given bit of the column
    private String buildBitExpression(String changesColumn,
                                      int offset, boolean set) {
        String changeColName;

        // Example: offset 4 with set true yields ( changes | ( 1 << 4 )), which turns 5 into 21.
        if (set) {
            changeColName = " ( " + changesColumn + " | ( 1 << " + offset + " ))";
        } else {
            // The mask keeps every bit except the offset one, so with offset 4 a changes value of
            // 21 (binary 10101) becomes 5.
            final String mask = "( ~ ( 1 << " + offset + " ))";
            changeColName = " ( " + changesColumn + " & " + mask + " ) ";
        }

        return changeColName;
    }

    @Override
    public void migrate(SQLiteDatabase db) throws SQLException {
        db.execSQL("CREATE TABLE `mail_thread_representation_temp` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT , `blind_copy` VARCHAR , `copy` VARCHAR , `date` VARCHAR , `length_flagged` INTEGER , `folder_id` BIGINT , `from` VARCHAR , `has_attach` SMALLINT , `is_forward` SMALLINT , `is_reply` SMALLINT , `last` VARCHAR , `changes` INTEGER , `changes_payload` VARCHAR , `mail_thread` INTEGER , `messages_count` INTEGER , `snippet` VARCHAR , `subject` VARCHAR , `to` VARCHAR , `length_unread` INTEGER , UNIQUE (`folder_id`,`mail_thread`) )");
        // changes_payload is absent from the column list, so copied rows hold NULL there until the
        // UPDATE below sets them to an empty string.
        db.execSQL("INSERT INTO mail_thread_representation_temp (`blind_copy`, `copy`, `date`, `length_flagged`, `folder_id`, `from`, `has_attach`, `is_forward`, `is_reply`  , `last`  , `changes`  ,  `mail_thread`  , `messages_count`  , `snippet`  , `subject`  , `to`  , `length_unread`) SELECT `blind_copy`, `copy`, `date`, `length_flagged`, `folder_id`, `from`, `has_attach`, `is_forward`, `is_reply`  , `last`  , `changes`  , `mail_thread`  , `messages_count`  , `snippet`  , `subject`  , `to`  , `length_unread` FROM mail_thread_representation;");

        // The update targets the temporary table before the swap, and SQLite evaluates the bit
        // expression per row rather than in Java.
        final String sql = "UPDATE mail_thread_representation_temp SET changes_payload = '' , changes = " + buildBitExpression("changes", 4, false);

        db.execSQL(sql);
        db.execSQL("DROP TABLE mail_thread_representation;");
        db.execSQL("ALTER TABLE mail_thread_representation_temp RENAME TO mail_thread_representation;");
    }

}
