/*
 * Stand-in for org.sqlite.database.sqlite.SQLiteException of the SQLite Android bindings
 * (org.sqlite.database), which no registry serves. The other stand-ins throw it in place of
 * android.database.sqlite.SQLiteException.
 */
package org.sqlite.database.sqlite;

import org.sqlite.database.SQLException;

public class SQLiteException extends SQLException {

    public SQLiteException(String error) {
        super(error);
    }

    public SQLiteException(String error, Throwable cause) {
        super(error, cause);
    }
}
