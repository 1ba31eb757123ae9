/*
 * Upgrade step from version 6 to 7 that keeps image_parameters when it already has every listed
 * column, and otherwise drops it and recreates it with exactly those columns. The column check
 * reads the names from a query cursor, so extra columns never trigger a rebuild; only missing ones
 * do. When it is rebuilt, all rows are lost. If the table does not exist, the query throws and the
 * exception goes to the caller.
 */
package ru.pelraro.imageloader.database.migration;

import android.content.Context;
import android.database.Cursor;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;

import org.sqlite.database.sqlite.SQLiteDatabase;

import ru.pelraro.data.migration.Migration;
import ru.pelraro.data.migration.MigrationWithContext;

public class DiskMigrationFrom6To7 extends MigrationWithContext implements Migration {

    /**
     * These names must match the columns recreateTable creates, or every run would rebuild the
     * table.
     */
    private static final List<String> requiredColumns = Arrays.asList(
            "_id",
            "account",
            "size",
            "_data",
            "avatar_email",
            "avatar_name",
            "expired_date",
            "is_local_avatar",
            "etag",
            "max_age"
    );

    protected DiskMigrationFrom6To7(Context mContext) {
        super(mContext);
    }

    /**
     * getColumnIndex returns -1 for a name absent from the cursor, so the first missing column
     * ends the scan.
     */
    private boolean hasMissingColumns(Cursor cursor) {
        for (String column : requiredColumns) {
            if (cursor.getColumnIndex(column) == -1) {
                return true;
            }
        }
        return false;
    }

    private void recreateTable(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS image_parameters");

        sqLiteDatabase.execSQL(
                "CREATE TABLE image_parameters (" +
                        "`_id` TEXT PRIMARY KEY," +
                        "`account` TEXT," +
                        "`size` INTEGER," +
                        "`_data` TEXT," +
                        "`avatar_email` TEXT," +
                        "`avatar_name` TEXT," +
                        "`expired_date` INTEGER," +
                        "`is_local_avatar` INTEGER," +
                        "`etag` VARCHAR," +
                        "`max_age` INTEGER DEFAULT 0" +
                        ");"
        );
    }

    @Override
    public void migrate(SQLiteDatabase database) throws SQLException {
        Cursor cursor = null;
        try {
            // A null projection selects every column, so the cursor's column set mirrors the
            // table; no rows need to be read.
            cursor = database.query("image_parameters", null, null, null, null, null, null);
            if (hasMissingColumns(cursor)) {
                recreateTable(database);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
