package ru.pelraro.data.sqlitehelper;

import android.database.Cursor;

import java.util.HashSet;
import java.util.Set;

import org.sqlite.database.sqlite.SQLiteDatabase;

public class SqliteDatabases {

    public static Set<String> getTableColumns(SQLiteDatabase db, String table) {
        final Cursor c = db.rawQuery("PRAGMA table_info(`" + table + "`)", null);

        try {
            final Set<String> ret = new HashSet<String>();
            final int nameIndex = c.getColumnIndex("name");
            while (c.moveToNext()) {
                // Names come back wrapped in backticks so they can be put straight into SQL, and
                // callers must compare with quoted names.
                ret.add("`" + c.getString(nameIndex) + "`");
            }
            return ret;
        } finally {
            c.close();
        }
    }
}
