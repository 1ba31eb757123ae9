/*
 * Both columns are added without a default, so existing rows read NULL. The mail_message column is
 * kept in the table that From135To136 rebuilds.
 */
package ru.pelraro.data.migration;

import java.sql.SQLException;

import org.sqlite.database.sqlite.SQLiteDatabase;

/**
 * Adds transaction category columns to messages and thread representations.
 */
public class From133To134 implements Migration {

    @Override
    public void migrate(SQLiteDatabase database) throws SQLException {
        database.execSQL("ALTER TABLE mail_message ADD COLUMN transaction_category VARCHAR;");
        database.execSQL("ALTER TABLE mail_thread_representation ADD COLUMN transaction_category VARCHAR;");
    }
}
