/*
 * Overwrites formatted_html_body with an empty string in every mail_message_content row. The null
 * where clause and null arguments match all rows.
 */
package ru.pelraro.data.migration;

import android.content.ContentValues;

import java.sql.SQLException;

import org.sqlite.database.sqlite.SQLiteDatabase;

public class From140To141 implements Migration {


    @Override
    public void migrate(SQLiteDatabase database) throws SQLException {

        final ContentValues values = new ContentValues();
        values.put("formatted_html_body", "");
        database.update("mail_message_content", values, null, null);
    }
}
