/*
 * Rebuilds the accounts table so that it holds only _id, type, order_number and unread_count,
 * discarding any other columns. Rows are copied into a temporary backup table, the original is
 * dropped and recreated with those four columns, and the rows are copied back. The backup is
 * dropped at the end.
 */
package ru.pelraro.data.migration;

import java.sql.SQLException;

import org.sqlite.database.sqlite.SQLiteDatabase;

import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "From46To47")
public class From46To47 implements Migration {
    private static final Log log = Log.getLog(From46To47.class);

    @Override
    public void migrate(SQLiteDatabase db) throws SQLException {
        log.v("start");
        try {
            db.execSQL("create temporary table accounts_backup(_id, type, order_number, unread_count);");
            db.execSQL("insert into accounts_backup select _id, type, order_number, unread_count from accounts;");
            db.execSQL("drop table accounts;");
            // The recreated columns declare no types and no primary key, so SQLite applies no type
            // affinity and does not enforce a unique _id.
            db.execSQL("create table accounts(_id, type, order_number, unread_count);");
            db.execSQL("insert into accounts select _id, type, order_number, unread_count from accounts_backup;");
            db.execSQL("drop table accounts_backup;");
        } finally {
            log.i("finish");
        }
    }
}
