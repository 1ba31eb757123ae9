/*
 * Stand-in for org.sqlite.database.sqlite.SQLiteOpenHelper of the SQLite Android bindings
 * (org.sqlite.database), which no registry serves and whose native library can't load here.
 * It hands the work on to an android.database.sqlite.SQLiteOpenHelper, whose callbacks come back
 * here with the android database wrapped in the stand-in SQLiteDatabase.
 */
package org.sqlite.database.sqlite;

import android.content.Context;

public abstract class SQLiteOpenHelper {

    private final android.database.sqlite.SQLiteOpenHelper platform;

    private SQLiteDatabase database;

    public SQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        platform = new android.database.sqlite.SQLiteOpenHelper(context, name, factory, version) {
            @Override
            public void onConfigure(android.database.sqlite.SQLiteDatabase db) {
                SQLiteOpenHelper.this.onConfigure(wrap(db));
            }

            @Override
            public void onCreate(android.database.sqlite.SQLiteDatabase db) {
                SQLiteOpenHelper.this.onCreate(wrap(db));
            }

            @Override
            public void onUpgrade(android.database.sqlite.SQLiteDatabase db, int oldVersion, int newVersion) {
                SQLiteOpenHelper.this.onUpgrade(wrap(db), oldVersion, newVersion);
            }

            @Override
            public void onDowngrade(android.database.sqlite.SQLiteDatabase db, int oldVersion, int newVersion) {
                SQLiteOpenHelper.this.onDowngrade(wrap(db), oldVersion, newVersion);
            }
        };
    }

    /**
     * One wrapper per opened android database, so callers see the same SQLiteDatabase each time.
     */
    private synchronized SQLiteDatabase wrap(android.database.sqlite.SQLiteDatabase db) {
        if (database == null || database.getPlatformDatabase() != db) {
            database = new SQLiteDatabase(db);
        }
        return database;
    }

    /**
     * The android helper this one hands its work on to (for ORMLite's android connection source).
     */
    public android.database.sqlite.SQLiteOpenHelper getPlatformHelper() {
        return platform;
    }

    public String getDatabaseName() {
        return platform.getDatabaseName();
    }

    public SQLiteDatabase getWritableDatabase() {
        return wrap(SQLiteDatabase.handOn(platform::getWritableDatabase));
    }

    public SQLiteDatabase getReadableDatabase() {
        return wrap(SQLiteDatabase.handOn(platform::getReadableDatabase));
    }

    public void onConfigure(SQLiteDatabase db) {
    }

    public abstract void onCreate(SQLiteDatabase db);

    public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        throw new SQLiteException("Can't downgrade database from version " + oldVersion + " to " + newVersion);
    }
}
