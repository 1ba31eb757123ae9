/*
 * Replaces NULL formatted_html_body and let_body_html values in mail_message_content with empty
 * strings, so no existing row keeps a NULL in either column.
 */
package ru.pelraro.data.migration;

import java.sql.SQLException;

import org.sqlite.database.sqlite.SQLiteDatabase;

public class From106To107 implements Migration {
    @Override
    public void migrate(SQLiteDatabase db) throws SQLException {
        db.execSQL("UPDATE `mail_message_content` SET `formatted_html_body` =  '' WHERE formatted_html_body IS NULL;");
        db.execSQL("UPDATE `mail_message_content` SET `let_body_html` =  '' WHERE let_body_html IS NULL;");
    }
}
