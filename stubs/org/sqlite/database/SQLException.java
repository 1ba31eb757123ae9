/*
 * Stand-in for org.sqlite.database.SQLException of the SQLite Android bindings (org.sqlite.database),
 * which no registry serves. Like the original, an unchecked exception for SQL errors.
 */
package org.sqlite.database;

public class SQLException extends RuntimeException {

    public SQLException(String error) {
        super(error);
    }

    public SQLException(String error, Throwable cause) {
        super(error, cause);
    }
}
