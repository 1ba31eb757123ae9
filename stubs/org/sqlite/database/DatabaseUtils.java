/*
 * Stand-in for org.sqlite.database.DatabaseUtils of the SQLite Android bindings (org.sqlite.database),
 * which no registry serves: hands its calls on to android.database.DatabaseUtils.
 */
package org.sqlite.database;

import org.sqlite.database.sqlite.SQLiteDatabase;

public class DatabaseUtils {

    public static long queryNumEntries(SQLiteDatabase db, String table) {
        return android.database.DatabaseUtils.queryNumEntries(db.getPlatformDatabase(), table);
    }
}
