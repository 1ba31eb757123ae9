/*
 * Adds a blind_copy column to mail_message_content. It then deletes the cached content of messages
 * in folder 500001 and marks those messages as having no content.
 */
package ru.pelraro.data.migration;

import java.sql.SQLException;

import org.sqlite.database.sqlite.SQLiteDatabase;

public class From134To135 implements Migration {

    @Override
    public void migrate(SQLiteDatabase database) throws SQLException {
        database.execSQL("ALTER TABLE mail_message_content ADD COLUMN blind_copy VARCHAR default '';");
        // The correlated EXISTS matches on both _id and account. A content row is removed only
        // when a message in folder 500001 has the same pair.
        database.execSQL("DELETE FROM `mail_message_content` " +
                            "WHERE EXISTS (SELECT * FROM `mail_message` " +
                                            "WHERE `mFolder` = 500001 " +
                                            "AND mail_message._id = mail_message_content._id " +
                                            "AND mail_message.account = mail_message_content.account)");
        // Messages in folder 500001 no longer have cached content, so has_content becomes 0
        // for those messages only.
        database.execSQL("UPDATE `mail_message` SET `has_content` = 0 " +
                            "WHERE `mFolder` = 500001");
    }
}
