/*
 * Sets formatted_html_body to an empty string in every mail_message_content row; a null where
 * clause makes the update apply to all rows.
 */
package ru.pelraro.data.migration;

import android.content.ContentValues;

import java.sql.SQLException;

import org.sqlite.database.sqlite.SQLiteDatabase;

public class From123To124 implements Migration {

    @Override
    public void migrate(SQLiteDatabase database) throws SQLException {

        ContentValues values = new ContentValues();
        values.put("formatted_html_body", "");
        database.update("mail_message_content", values, null, null);
    }
}
