/*
 * Clears cached message bodies and attachment data for messages that have attachments. migrate
 * joins content rows to mail_message on _id and account and deletes each content row whose message
 * has has_attach equal to 1. It then empties three attachment tables.
 */
package ru.pelraro.data.migration;

import android.database.Cursor;

import java.sql.SQLException;

import org.sqlite.database.sqlite.SQLiteDatabase;

public class From56To57 implements Migration {

    /**
     * A null where clause makes delete remove every row of the table.
     */
    private void clearTable(SQLiteDatabase db, String tableName){
            db.delete(tableName,null,null);
    }

    @Override
    public void migrate(SQLiteDatabase db) throws SQLException {
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT mail_message_content.id, mail_message_content.account, mail_message.has_attach "
                    + " FROM mail_message_content INNER JOIN mail_message ON mail_message_content._id = mail_message._id AND "
                    + "mail_message_content.account = mail_message.account", null);
            if (cursor.moveToFirst()) {
                do {
                    String messageContentId = cursor.getString(cursor.getColumnIndex("id"));
                    // Only the value 1 counts; any other value keeps the row.
                    boolean messageHasAttach = 1 == cursor.getInt(cursor.getColumnIndex("has_attach"));
                    if (messageHasAttach) {
                        db.execSQL("DELETE FROM mail_message_content WHERE id=?", new String[]{messageContentId});
                    }
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // All attachment rows are removed, including those of messages whose content was kept.
        clearTable(db,"mais_attachments");
        clearTable(db,"mais_attachlinks");
        clearTable(db,"mails_cloud_attachments");
    }


}
