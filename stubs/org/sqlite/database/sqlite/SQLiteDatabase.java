/*
 * Stand-in for org.sqlite.database.sqlite.SQLiteDatabase of the SQLite Android bindings
 * (org.sqlite.database), which no registry serves and whose native library can't load here.
 * It wraps an android.database.sqlite.SQLiteDatabase and hands every call on to it; SQL errors
 * come out as the bindings' own SQLException and SQLiteException, as the callers catch them.
 */
package org.sqlite.database.sqlite;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.function.Supplier;

import org.sqlite.database.SQLException;

public final class SQLiteDatabase {

    /**
     * Creates the cursors of the database's queries; handed on to the android database as it is.
     */
    public interface CursorFactory extends android.database.sqlite.SQLiteDatabase.CursorFactory {
    }

    private final android.database.sqlite.SQLiteDatabase platform;

    public SQLiteDatabase(android.database.sqlite.SQLiteDatabase platform) {
        this.platform = platform;
    }

    /**
     * The android database this one hands its calls on to (for ORMLite's android connection source).
     */
    public android.database.sqlite.SQLiteDatabase getPlatformDatabase() {
        return platform;
    }

    static <T> T handOn(Supplier<T> call) {
        try {
            return call.get();
        } catch (android.database.sqlite.SQLiteException e) {
            throw new SQLiteException(e.getMessage(), e);
        } catch (android.database.SQLException e) {
            throw new SQLException(e.getMessage(), e);
        }
    }

    public void execSQL(String sql) {
        handOn(() -> {
            platform.execSQL(sql);
            return null;
        });
    }

    public void execSQL(String sql, Object[] bindArgs) {
        handOn(() -> {
            platform.execSQL(sql, bindArgs);
            return null;
        });
    }

    public Cursor rawQuery(String sql, String[] selectionArgs) {
        return handOn(() -> platform.rawQuery(sql, selectionArgs));
    }

    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
                        String groupBy, String having, String orderBy) {
        return handOn(() -> platform.query(table, columns, selection, selectionArgs, groupBy, having, orderBy));
    }

    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
                        String groupBy, String having, String orderBy, String limit) {
        return handOn(() -> platform.query(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit));
    }

    public long insert(String table, String nullColumnHack, ContentValues values) {
        return handOn(() -> platform.insert(table, nullColumnHack, values));
    }

    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        return handOn(() -> platform.update(table, values, whereClause, whereArgs));
    }

    public int delete(String table, String whereClause, String[] whereArgs) {
        return handOn(() -> platform.delete(table, whereClause, whereArgs));
    }

    public void beginTransaction() {
        handOn(() -> {
            platform.beginTransaction();
            return null;
        });
    }

    public void setTransactionSuccessful() {
        platform.setTransactionSuccessful();
    }

    public void endTransaction() {
        handOn(() -> {
            platform.endTransaction();
            return null;
        });
    }

    public boolean isOpen() {
        return platform.isOpen();
    }

    public boolean isReadOnly() {
        return platform.isReadOnly();
    }

    public String getPath() {
        return platform.getPath();
    }

    public void close() {
        platform.close();
    }
}
