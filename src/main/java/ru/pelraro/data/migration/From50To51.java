/*
 * Adds a changes column to mail_message and moves per-account unread counts out of the accounts
 * table. migrate first copies each account's unread_count into CommonDataManager. It then rebuilds
 * accounts with only _id, type and order_number, which drops unread_count. The copy must come
 * before the rebuild, because afterwards the count column no longer exists to read.
 */
package ru.pelraro.data.migration;

import android.content.Context;
import android.database.Cursor;

import java.sql.SQLException;

import org.sqlite.database.sqlite.SQLiteDatabase;

import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "From50To51")
public class From50To51 extends MigrationWithContext implements Migration {
    private static final String ID_COLUMN = "_id";
    private static final Log log = Log.getLog(From50To51.class);

    public From50To51(Context context) {
        super(context);
    }

    /**
     * The new table makes _id its primary key, so duplicate _id values in the old accounts would
     * make the copy fail. The old table is dropped only after the copy succeeds.
     */
    private void recreateAccountsTable(SQLiteDatabase db) {
        final String createTableQuery = "CREATE TABLE IF NOT EXISTS `tempTable` (`_id` VARCHAR , `type` VARCHAR , `order_number` INTEGER , PRIMARY KEY (`_id`) );";
        final String dataTransferQuery = "INSERT INTO 'tempTable' ( _id, type, order_number ) SELECT _id, type, order_number FROM 'accounts';";

        db.execSQL(createTableQuery);
        db.execSQL(dataTransferQuery);
        db.execSQL("DROP TABLE accounts;");
        db.execSQL("ALTER TABLE tempTable RENAME TO accounts;");
    }

    /**
     * Walks all accounts ordered by _id and hands each id and its unread_count to the data
     * manager; with no accounts the manager is never fetched. The manager instance comes from
     * getContext(), while setUnreadCount receives the passed context.
     */
    private void updateUnreadCounts(final Context context, SQLiteDatabase db) {
        Cursor cursor = null;
        try {
            cursor = db.query("accounts", null, null, null, null,
                    null, ID_COLUMN);
            if (cursor.moveToFirst()) {
                CommonDataManager dataManager = CommonDataManager.getInstance(getContext());
                do {
                    String id = cursor.getString(cursor.getColumnIndex(ID_COLUMN));
                    int unreadCount = cursor.getInt(cursor.getColumnIndex("unread_count"));
                    dataManager.setUnreadCount(context, id, unreadCount);
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

    }

    @Override
    public void migrate(final SQLiteDatabase db) throws SQLException {
        try {
            log.i("start");

            db.execSQL("ALTER TABLE 'mail_message' ADD COLUMN 'changes' INTEGER;");
            log.v("column added");

            updateUnreadCounts(getContext(), db);
            recreateAccountsTable(db);

            log.v("end migration");
        } finally {
            log.i("finish");
        }
    }
}
