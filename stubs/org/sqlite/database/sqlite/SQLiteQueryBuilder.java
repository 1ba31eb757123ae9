/*
 * Stand-in for org.sqlite.database.sqlite.SQLiteQueryBuilder of the SQLite Android bindings
 * (org.sqlite.database), which no registry serves: it is android.database.sqlite.SQLiteQueryBuilder,
 * and queries a stand-in SQLiteDatabase through the android database it wraps.
 */
package org.sqlite.database.sqlite;

import android.database.Cursor;

public class SQLiteQueryBuilder extends android.database.sqlite.SQLiteQueryBuilder {

    public Cursor query(SQLiteDatabase db, String[] projectionIn, String selection, String[] selectionArgs,
                        String groupBy, String having, String sortOrder) {
        return SQLiteDatabase.handOn(() -> query(db.getPlatformDatabase(), projectionIn, selection, selectionArgs,
                groupBy, having, sortOrder));
    }
}
