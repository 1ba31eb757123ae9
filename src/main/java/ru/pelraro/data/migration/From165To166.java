/*
 * Adds create_date to send_message_persist_parameters and stamps every existing row with one time
 * computed during the migration. That time is the current clock, moved back 20 days when
 * isPersistParametersEmpty reports true.
 */
package ru.pelraro.data.migration;

import android.database.Cursor;

import java.sql.SQLException;
import java.util.concurrent.TimeUnit;

import org.sqlite.database.DatabaseUtils;
import org.sqlite.database.sqlite.SQLiteDatabase;

public class From165To166 implements Migration {

    /**
     * Returns true if the table is empty, or if the count is greater than 0 and yet the LIMIT 1
     * query finds no row. Any exception gives false.
     */
    private boolean isPersistParametersEmpty(SQLiteDatabase db) {
        try {
            // queryNumEntries counts the rows, so a count of 0 skips the cursor and falls through
            // to return true.
            long count = DatabaseUtils.queryNumEntries(db, "send_message_persist_parameters");
            if (count > 0) {
                String query = "SELECT * FROM `send_message_persist_parameters` LIMIT 1;";
                Cursor cursor = db.rawQuery(query, new String[0]);
                try {
                    return cursor.getCount() == 0 || !cursor.moveToFirst();
                } finally {
                    cursor.close();
                }
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    @Override
    public void migrate(SQLiteDatabase db) throws SQLException {
        String createDateColumn = "create_date";
        String tableName = "send_message_persist_parameters";
        db.execSQL("ALTER TABLE `"+ tableName + "` ADD COLUMN `" + createDateColumn + "` BIGINT DEFAULT 0;");
        long createDate = System.currentTimeMillis();
        if (isPersistParametersEmpty(db)) {
            // 20 days is 1,728,000,000 ms, so a current time of 2,000,000,000,000 becomes
            // 1,998,272,000,000.
            createDate -= TimeUnit.DAYS.toMillis(20);
        }
        // Rows inserted after this step keep the column default of 0 unless they set a value.
        db.execSQL("UPDATE `"+ tableName + "` SET `" + createDateColumn + "` = " + createDate + ";");
    }
}
