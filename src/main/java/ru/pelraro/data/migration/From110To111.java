/*
 * Adds a BOOLEAN unsubscribe_enabled column to configuration only when the column is not already
 * there, so running the migration twice does not fail on a duplicate column.
 */
package ru.pelraro.data.migration;

import android.database.Cursor;

import java.sql.SQLException;

import org.sqlite.database.sqlite.SQLiteDatabase;

public class From110To111 implements Migration {

    @Override
    public void migrate(SQLiteDatabase database) throws SQLException {
        Cursor cursor = null;

        String queryString = "SELECT * from configuration";

        try {
            cursor = database.rawQuery(queryString, null);

            // getColumnIndex returns -1 for a column the table lacks; the query is used only to
            // learn the column set, and its rows are never read.
            int columnUnsubscribeIndex = cursor.getColumnIndex("unsubscribe_enabled");

            if (columnUnsubscribeIndex < 0) {
                final String alterTableQuery = "ALTER TABLE " + "configuration" + " ADD COLUMN " + "unsubscribe_enabled" + " " +
                        "BOOLEAN" + ";";
                database.execSQL(alterTableQuery);
            }
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }
}
