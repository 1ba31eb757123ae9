package ru.pelraro.data.migration;

import android.database.Cursor;

import org.sqlite.database.sqlite.SQLiteDatabase;

/**
 * Guarded schema steps for the migrations that apply the net change of a run of versions whose
 * single steps are not known: each step checks the table first, so a database that already made
 * the change at any version of the run is left as it is.
 */
final class SchemaCatchUp {

    private SchemaCatchUp() {
    }

    static boolean hasColumn(SQLiteDatabase database, String table, String column) {
        Cursor cursor = database.rawQuery("PRAGMA table_info(`" + table + "`)", null);
        try {
            int nameIndex = cursor.getColumnIndex("name");
            while (cursor.moveToNext()) {
                if (column.equalsIgnoreCase(cursor.getString(nameIndex))) {
                    return true;
                }
            }
            return false;
        } finally {
            cursor.close();
        }
    }

    /**
     * Adds the column unless the table has it already; the definition is the type with its
     * default, as in an ALTER TABLE ... ADD COLUMN.
     */
    static void addColumnIfMissing(SQLiteDatabase database, String table, String column, String definition) {
        if (!hasColumn(database, table, column)) {
            database.execSQL("ALTER TABLE `" + table + "` ADD COLUMN `" + column + "` " + definition);
        }
    }
}
