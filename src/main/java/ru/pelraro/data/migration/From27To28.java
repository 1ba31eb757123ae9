/*
 * Adds an order_number column to accounts and gives each existing account a sequential number.
 * migrate alters the table first, then assignAccountOrders walks the rows sorted by _id and calls
 * updateAccountOrder once per row. The column must exist before the updates run.
 */
package ru.pelraro.data.migration;

import android.content.ContentValues;
import android.database.Cursor;

import java.sql.SQLException;

import org.sqlite.database.sqlite.SQLiteDatabase;

import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "From27To28")
public class From27To28 implements Migration {

    private static final Log log = Log.getLog(From27To28.class);

    private void assignAccountOrders(SQLiteDatabase db) {
        int orderNumber = 0;
        Cursor accounts = null;
        try {
            // Sorting by _id fixes the numbering: the lowest _id gets 0, the next gets 1, and so
            // on. An empty table never enters the loop.
            accounts = db.query("accounts", null, null, null, null, null, "_id");
            if (accounts.moveToFirst())
                for (boolean exists = true; exists; exists = accounts.moveToNext()) {
                    updateAccountOrder(db, accounts.getString(accounts.getColumnIndex("_id")), orderNumber);
                    orderNumber++;
                }
        } finally {
            // The cursor is closed even if an update throws.
            if (accounts != null) {
                accounts.close();
            }
        }

    }

    private void updateAccountOrder(SQLiteDatabase db, String accountId, int orderNumber) {
        ContentValues cv = new ContentValues();
        cv.put("order_number", orderNumber);
        db.update("accounts", cv, "_id=?", new String[]{accountId});
    }

    @Override
    public void migrate(SQLiteDatabase db) throws SQLException {
        try {
            log.i("start migration from 27 to 28");

            db.execSQL("ALTER TABLE 'accounts' ADD COLUMN order_number INTEGER;");
            assignAccountOrders(db);

        } finally {
            log.i("finish migration from 27 to 28");
        }
    }

}
