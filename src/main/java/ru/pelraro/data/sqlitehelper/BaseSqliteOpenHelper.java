/*
 * Abstract base that only passes the context, file name, cursor factory and schema version to its
 * parent helper.
 */
package ru.pelraro.data.sqlitehelper;

import android.content.Context;

import org.sqlite.database.sqlite.SQLiteDatabase;

public abstract class BaseSqliteOpenHelper extends MailOrmLiteSqliteOpenHelper {

    public BaseSqliteOpenHelper(Context context, String databaseName, SQLiteDatabase.CursorFactory factory, int databaseVersion) {
        super(context, databaseName, factory, databaseVersion);
    }
}
